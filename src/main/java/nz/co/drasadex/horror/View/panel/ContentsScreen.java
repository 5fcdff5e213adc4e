/*
 * Panel shown before a new game begins; its continue button starts the new game through the
 * activity. The main menu reaches it when no save exists, while overwriting a save goes to the new
 * game directly.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class ContentsScreen extends BaseScreen {

	public ContentsScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		Button button = activity.findViewById(R.id.contents_continue);
		if (button != null) {
			button.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(final View view) {
					activity.showNewGame();
				}
			});
		}
	}

}
