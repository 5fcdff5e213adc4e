package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The show home action clears the flags of the game.
 *
 */
public class ShowHomeAction extends Action {

	@Override
	public void apply(Game game) {
		// Despite the class name, this only clears the game's flags and does not change the view.
		game.clearFlags();
	}

}
