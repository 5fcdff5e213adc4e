/*
 * Main menu: starts or continues a game through the controller, opens the upgrade screen, rates
 * the app and toggles music. hasSaveGame and unlocked may be set before inflate, which applies
 * them to the continue and unlock buttons; after inflate their setters update the buttons
 * directly. Both game paths first check canContinue and show a storage dialog when it fails.
 */
package nz.co.drasadex.horror.View.panel;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class MainMenuScreen extends BaseScreen {
	
	/**
	 * Decides whether the continue button shows and whether a new game asks before overwriting.
	 */
	private boolean hasSaveGame;
    /**
     * When true the unlock button is shown; when false it is removed from layout.
     */
    private boolean unlocked;

	private void continueGame() {
		if (!getController().canContinue()) {
			AlertDialog.Builder alertDialogBuilder =
					new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Insufficient Storage");
			alertDialogBuilder
					.setMessage("There is not enough internal storage available. Please free more space on your device before continuing your game.")
					.setPositiveButton("OK",null);
			alertDialogBuilder.show();
		} else {
			getController().continueGame();
		}
	}

	private void startNewGame() {
		if (!getController().canContinue()) {
			AlertDialog.Builder alertDialogBuilder =
					new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Insufficient Storage");
			alertDialogBuilder
					.setMessage("There is not enough internal storage available. Please free more space on your device before starting a new game.")
					.setPositiveButton("OK",null);
			alertDialogBuilder.show();
			return;
		}
		// With a save, confirming goes straight to showNewGame; without one, the contents panel is
		// shown first, and its continue button leads to showNewGame.
		if (hasSaveGame) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Save Game Exists");
			alertDialogBuilder
					.setMessage("The existing save game will be overwritten. Are you sure?")
					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
                            activity.showNewGame();
						}
					})
					.setNegativeButton("NO", null);
			alertDialogBuilder.show();
		} else {
			activity.showContents();
		}
	}


	public MainMenuScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		activity.findViewById(R.id.new_game_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startNewGame();
			}
		});

        Button unlockButton = activity.findViewById(R.id.unlock_game_button);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MainActivity ma = activity;
                if (ma != null) {
                    ma.showUpgradeScreen();
                }
            }
        });

		// Applies a value set before inflate to the new button.
		if (unlocked) {
			unlockButton.setVisibility(View.VISIBLE);
		} else {
            unlockButton.setVisibility(View.GONE);
        }

		Button button = activity.findViewById(R.id.continue_game_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
                continueGame();
			}
		});
		if (hasSaveGame) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}

		activity.findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Opens the store app by package name and falls back to the web store page when no
				// app handles the market: scheme.
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					activity.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
			}
		});
		activity.findViewById(R.id.mute_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				activity.toggleMusic();
				// Relabels from the activity's music state after toggling, so the button names
				// what the next press will do.
				updateMuteLabel();
			}
		});
		// Sets the label at inflate to match the current music state.
		updateMuteLabel();
	}

	public void setSaveGameAvailable(boolean saveFileExists) {
		hasSaveGame = saveFileExists;
		// When the button is not found, the stored flag is still applied on the next inflate.
		if (activity != null) {
			Button button = activity.findViewById(R.id.continue_game_button);
			if (button != null) {
				button.setVisibility(hasSaveGame ? View.VISIBLE : View.GONE);
			}
		} else {
			Log.d("MainMenuFragment", "Error - mainActivity is null");
		}
	}

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
		if (activity != null) {
			Button button = activity.findViewById(R.id.unlock_game_button);
			if (button != null) {
				button.setVisibility(this.unlocked ? View.VISIBLE : View.GONE);
			}
		}
    }

	/**
	 * Needs inflate to have run, since the mute button is cast and used without a null check.
	 */
	public void updateMuteLabel() {
		((Button)activity.findViewById(R.id.mute_button))
				.setText(activity.isMusicPlaying() ? "MUTE" : "UNMUTE");
	}


}
