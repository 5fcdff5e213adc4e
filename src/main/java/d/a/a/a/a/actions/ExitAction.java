package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The exit action reloads the story.
 * 
 */
public class ExitAction extends Action {

	@Override
	public void apply(Game game) {
		// Reloads the whole story rather than only changing the view.
		game.loadStory();
	}

}
