package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The reload action asks the game to auto-save if it is ready.
 *
 */
public class ReloadAction extends Action {

	@Override
	public void apply(Game game) {
		// Whether a save happens is decided entirely by Game.autoSaveIfReady.
		game.autoSaveIfReady();
	}

}
