/*
 * Map panel: each time it is shown, a fresh map from the controller is given to the map view, and
 * its button sends its own label to the controller as input.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.View.MapView;
import nz.co.drasadex.horror1redux.R;

public class MapScreen extends BaseScreen {

	public MapScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		final Button mapButton = activity.findViewById(R.id.map_button);
		if (mapButton != null) {
			mapButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(final View view) {
					// The input is whatever the button currently reads, so the label set in the
					// layout is the command.
					getController().handleInput(mapButton.getText().toString());
				}
			});
		}
	}

	@Override
	public void showOnly() {
		MapView view = activity.findViewById(R.id.map_view);
		if (view != null) {
			view.setMap(getController().buildMap());
		}
		super.showOnly();
	}

}
