/*
 * Loading panel that only shows a message; the text view is found once in inflate, so setMessage
 * before inflate does nothing.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class LoadingScreen extends BaseScreen {
	
	private TextView messageView;

	public LoadingScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		// Searched in the container, which now holds the new layout.
		messageView = container.findViewById(R.id.loading_screen_message);
	}

	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

}
