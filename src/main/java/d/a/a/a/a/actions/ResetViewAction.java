package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The reset view action resets the game.
 * 
 */
public class ResetViewAction extends Action {

	@Override
	public void apply(Game game) {
		// Takes no arguments and delegates everything to Game.reset.
		game.reset();
	}

}
