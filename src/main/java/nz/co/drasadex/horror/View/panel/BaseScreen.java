/*
 * Base for every game panel: inflate builds the panel's layout and appends it to a shared
 * container, and showOnly makes it the one visible child there. Subclasses wire buttons after
 * inflate and send input through the controller given by setController, so both must happen before
 * use.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import game.presenter.GamePresenter;
import nz.co.drasadex.horror.View.MainActivity;

public class BaseScreen {

	protected MainActivity activity;

	private View contentView;
	private ViewGroup container;

	private int layoutId;
	private GamePresenter controller;

	public BaseScreen(MainActivity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;
	}
	
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		this.container = container;
		contentView = inflater.inflate(layoutId, container, false);
		container.addView(contentView);
	}
	
	public GamePresenter getController() {
		return controller;
	}

	public void setController(final GamePresenter controller) {
		this.controller = controller;
	}
	
	/**
	 * Other children become INVISIBLE and keep their layout space; needs inflate first, as
	 * container and contentView start null.
	 */
	public void showOnly() {
		for(int i=0; i<container.getChildCount(); ++i) {
			View view = container.getChildAt(i);
			if (view != contentView) {
				view.setVisibility(View.INVISIBLE);
			}
		}
		contentView.setVisibility(View.VISIBLE);
	}

}
