/*
 * Main play panel: a 3×3 grid of location buttons, a location label, the message log, a map
 * button, a menu overlay and a one-time tutorial. setLocations keeps locationIds in step with
 * locationButtons so a grid click can turn its button's position into the id sent to the
 * controller. showMessages rebuilds the whole log and scrolls toward the newest part. inflate
 * builds the grid and wires every control, then asks the controller to refresh so a newly inflated
 * panel is filled again.
 */
package nz.co.drasadex.horror.View.panel;

import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import story.engine.Writer;
import story.engine.Message;
import story.engine.MessageKind;

import java.io.IOException;
import java.util.ArrayList;

import nz.co.drasadex.horror.View.AppFileStore;
import nz.co.drasadex.horror.View.AutoSizeButton;
import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class LocationScreen extends BaseScreen {

	/**
	 * Grid buttons in row-major order, so the index is row * 3 + col; indexes match locationIds.
	 */
	private ArrayList<Button> locationButtons = new ArrayList<>();
	private ArrayList<String> locationIds = new ArrayList<>();

	public LocationScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);

		AppFileStore fs = new AppFileStore(activity);
		final RelativeLayout tutorial = activity.findViewById(R.id.loc_tutorial);
		// The tutorial's seen state is only whether this file exists; its contents are never read
		// here.
		boolean tutorialDone = fs.exists("tut_viewed");
		if (tutorialDone) {
			tutorial.setVisibility(View.GONE);
		} else {
			Button tutorialClose = activity.findViewById(R.id.loc_tutorial_ok);
			tutorialClose.setOnClickListener(view -> {
                tutorial.setVisibility(View.GONE);
                try {
                    Writer out = fs.openWriter("tut_viewed");
                    // Writing any data creates the file; if it fails the error is ignored and the
                    // tutorial shows again on the next inflate.
                    out.writeInt(0);
                    out.close();
                } catch (IOException ignored) {
                }
            });
		}
		LinearLayout buttonTable = activity.findViewById(R.id.button_table);
		// Cleared because the grid is rebuilt on each inflate, and old buttons would shift the
		// indexes.
		locationButtons.clear();
		for(int row=0; row<3; ++row) {
			LinearLayout rowLayout = new LinearLayout(activity);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Height 0 with weight 1 in each row, and width 0 with weight 1 in each button, splits
			// the table into equal thirds both ways.
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0,
					1.0f));
			for(int col=0; col<3; ++col) {
				Button button = new AutoSizeButton(activity);
				button.setText("Button");
				button.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
				button.setOnClickListener(new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(final View view) {
						// The clicked button's grid position picks its id; hidden buttons take no
						// clicks, so only positions setLocations filled are used.
						int index = locationButtons.indexOf(view);
						getController().handleInput(locationIds.get(index));
					}
				});
				locationButtons.add(button);
				rowLayout.addView(button);
			}
			buttonTable.addView(rowLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0,
					1.0f));
		}

		ImageButton menuButton = activity.findViewById(R.id.loc_menu_button);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				activity.findViewById(R.id.loc_menu).setVisibility(View.VISIBLE);
				((Button)activity.findViewById(R.id.loc_menu_mute)).setText(activity.isMusicPlaying() ? "MUTE" : "UNMUTE");
				activity.findViewById(R.id.loc_menu_unlock).setVisibility(
						activity.getBilling().isPremium() ? View.GONE : View.VISIBLE);
			}
		});

		Button unlock = activity.findViewById(R.id.loc_menu_unlock);
		unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (activity != null) {
					activity.showUpgradeScreen();
				}
			}
		});

		Button back = activity.findViewById(R.id.loc_menu_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LinearLayout menu = activity.findViewById(R.id.loc_menu);
				if (menu != null) {
					menu.setVisibility(View.GONE);
				}
			}
		});

		Button hints = activity.findViewById(R.id.loc_menu_hints);
		hints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				getController().showHint();
			}
		});

		Button save = activity.findViewById(R.id.loc_menu_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				getController().saveGame();
			}
		});

		final Button muteButton = activity.findViewById(R.id.loc_menu_mute);
		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				activity.toggleMusic();
				muteButton.setText(activity.isMusicPlaying() ? "MUTE" : "UNMUTE");
			}
		});

		ImageButton map = activity.findViewById(R.id.loc_map_button);
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				getController().showMap();
			}
		});

		// Asks the controller to refresh, since the newly inflated views start empty.
		if (getController() != null) {
			getController().refreshView();
		}
	}

	public void setLocations(ArrayList<String> locations) {
		locationIds.clear();
		// The loop covers all nine buttons; those past the end of locations are hidden.
		for(int i=0; i!=locationButtons.size(); ++i) {
			if (i >=locations.size()) {
				locationButtons.get(i).setVisibility(View.INVISIBLE);
			} else {
				String locationId = locations.get(i);
				// The id is stored even when empty so locationIds stays aligned with button
				// indexes. Example: hall, empty, cellar shows the first and third buttons, hides
				// the second, and clicking the third sends cellar as given.
				locationIds.add(locationId);
				if (locationId.isEmpty()) {
					locationButtons.get(i).setVisibility(View.INVISIBLE);
				} else {
					locationButtons.get(i).setVisibility(View.VISIBLE);
					locationButtons.get(i).setText(activity.stripTilde(locationId.toUpperCase()));
				}
			}
		}
	}

	public void setLocationText(String locationText) {
		if (activity != null) {
			TextView locationLabel = activity.findViewById(R.id.location_text);
			if (locationLabel != null) {
				locationLabel.setText(activity.stripTilde(locationText));
			}
		}
	}

	public void showMessages(ArrayList<Message> messages, final boolean scroll) {
		if (activity != null) {
			final LinearLayout messagesLayout = activity.findViewById(R.id.messages_layout);
			if (messagesLayout != null) {
				// The height before clearing marks where the new messages begin, taking earlier
				// messages to come first in the list.
				final int previousHeight = messagesLayout.getHeight();
				messagesLayout.removeAllViews();
				boolean first = true;
				for(final Message message : messages) {
					TextView messageTextView = new TextView(activity);
					messageTextView.setText(message.getText());
					messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size));
					ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					messageTextView.setLayoutParams(lp);
					// Each message after the first gets a 32dp gap above it.
					if (!first) {
						messageTextView.setPadding(0, activity.dpToPixels(32), 0, 0);
					} else {
						first = false;
					}
					if (message.getKind() == MessageKind.PLAYER_ACTION) {
						// Player actions are indented and always get the 32dp top gap, even when
						// first.
						messageTextView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.action_indent), activity.dpToPixels(32), 0, 0);
						messageTextView.setTextColor(0xffffffff);
					}
					if (message.getKind() == MessageKind.ENGINE_MESSAGE) {
						messageTextView.setTextColor(0xff444444);
						messageTextView.setGravity(Gravity.CENTER);
					}
					messagesLayout.addView(messageTextView);
				}

				final ScrollView scrollView = activity.findViewById(R.id.scroll_view);
				if (scrollView != null && scroll) {
					// Posted so it runs after layout, when getHeight reflects the new messages.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							int height = messagesLayout.getHeight();
							int viewHeight = scrollView.getHeight();
							// No scroll when the log fits in the view.
							if (height > viewHeight) {
								// Scroll to where the new messages start, or to the bottom if they fit.
								int pos = previousHeight;
								// Example: view 1000, old height 800, new height 1400: the new 600
								// fits, so pos becomes 400, the bottom. With new height 2500 the
								// new 1700 does not fit, so pos stays 800, the top of the new
								// messages.
								if (height - pos <= viewHeight) {
									pos = height - viewHeight;
								}
								ObjectAnimator
										.ofInt(scrollView, "scrollY", pos)
										.setDuration(500).start();
							}
						}
					});
				}
			}
		}
	}

}
