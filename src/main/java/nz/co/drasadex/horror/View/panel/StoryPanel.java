/*
 * Shows one Script and forwards its name to the controller as input when the story button is
 * pressed. showStory stores the script in story and fills the views. startStory reads that field,
 * so showStory must have run before the button is pressed.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import story.engine.Script;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class StoryPanel extends BaseScreen {

	Script story;
	
	public StoryPanel(MainActivity act, int resourceLayout) {
		super(act, resourceLayout);
	}
	
	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		
		Button b = activity.findViewById(R.id.story_button);
		if (b != null) {
			b.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					startStory();
				}
			});
		}
	}
	
	public void startStory() {
		getController().handleInput(story.getName());
	}

	public void showStory(Script s) {
		if (activity != null) {
			TextView tv = activity.findViewById(R.id.heading_text);
			// The heading shows the alias after stripTilde, while the button below shows the name
			// in upper case.
			if (tv != null)
				tv.setText(activity.stripTilde(s.getAlias()));
			
			tv = activity.findViewById(R.id.story_text);
			if (tv != null)
				tv.setText(s.getText());
			
			Button b = activity.findViewById(R.id.story_button);
			if (b != null)
				b.setText(s.getName().toUpperCase());
			
			// The script is kept only when an activity is present, so startStory then sends the
			// name of the last script actually shown.
			story = s;
		}
	}
}
