package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.View;

/**
 * The open credits action switches the display to the credits view.
 * 
 */
public class OpenCreditsAction extends Action {

	@Override
	public void apply(Game game) {
		// Switches the display immediately, taking no arguments.
		game.setView(View.CREDITS_VIEW);
	}

}
