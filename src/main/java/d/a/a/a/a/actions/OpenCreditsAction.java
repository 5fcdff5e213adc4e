package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.View2;

/**
 * The open credits action switches the display to the credits view.
 * 
 */
public class OpenCreditsAction extends Action {

	@Override
	public void apply(Game game) {
		// Switches the display immediately, taking no arguments.
		game.setView(View2.CREDITS_VIEW);
	}

}
