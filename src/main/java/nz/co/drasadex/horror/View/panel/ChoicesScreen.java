/*
 * Shows a set of choices as a list of buttons: showChoices fills the heading, intro and button
 * list, a click on a button marks that choice and reveals the continue button, and the continue
 * button sends the marked choice's name to the controller. The selection lives in selectedChoice,
 * which both click handlers share.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import story.engine.Choice;
import story.engine.Choices;
import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class ChoicesScreen extends BaseScreen {

	ArrayList<Button> choiceButtons = new ArrayList<>();
	Choice selectedChoice;

	/**
	 * Padding is set after the background, since a new background can replace the view's padding
	 * with its own.
	 */
	private void styleButton(final Button button, final int resourceId) {
		button.setBackgroundResource(resourceId);
		int padding = activity.dpToPixels(16);
		button.setPadding(padding, padding, padding, padding);
	}

	public ChoicesScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		// Old buttons are forgotten here so showChoices builds fresh ones inside the newly
		// inflated list.
		choiceButtons.clear();
		Button button = activity.findViewById(R.id.choices_continue_button);
		if (button != null) {
			button.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(final View view) {
					// The continue button stays hidden until a choice button is clicked, and that
					// click is what sets selectedChoice.
					getController().handleInput(selectedChoice.getName());
				}
			});
		}
	}

	public void showChoices(Choices choices) {
		if (activity != null) {
			final TextView heading = activity.findViewById(R.id.choices_heading);
			if (heading != null) {
				heading.setText(choices.getName());
			}
			{
				TextView text = activity.findViewById(R.id.choices_intro);
				if (text != null) {
					text.setText(choices.getDescription());
				}
			}
			final TextView description = activity.findViewById(R.id.choice_description);
			// Nothing is picked on a newly shown screen, so an earlier screen's pick is cleared.
			selectedChoice = null;
			description.setText("");
			Button continueButton = activity.findViewById(R.id.choices_continue_button);
			if (continueButton != null) {
				continueButton.setVisibility(View.INVISIBLE);
			}
			final LinearLayout choicesList = activity.findViewById(R.id.choices_list);
			if (choicesList != null) {
				int index = 0;
				for(final Choice choice : choices.getItems()) {
					// Buttons are reused across calls and only created when there are more choices
					// than before; extra old buttons are removed after the loop.
					if (choiceButtons.size() <= index) {
						Button button = new Button(activity);
						choicesList.addView(button);
						choiceButtons.add(button);
					}
					final Button choiceButton = choiceButtons.get(index);
					styleButton(choiceButton, R.drawable.button_enabled);
					choiceButton.setText(choice.getName().toUpperCase());
					choiceButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							// Every button is reset to the enabled look before the clicked one is
							// marked, so just one shows as pressed.
							for(Button b : choiceButtons) {
								styleButton(b, R.drawable.button_enabled);
							}
							styleButton(choiceButton, R.drawable.button_pressed);
							description.setText(choice.getDescription());
							selectedChoice = choice;
							Button button = activity.findViewById(R.id.choices_continue_button);
							if (button != null) {
								button.setVisibility(View.VISIBLE);
							}
						}
					});
					++index;
				}
				// remove(index) shifts later items down, so the same index is removed repeatedly:
				// 4 old buttons and 2 choices remove index 2 twice, leaving 2.
				while (choiceButtons.size() > index) {
					choicesList.removeView(choiceButtons.remove(index));
				}
			}
		}
	}

}
