package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The run script action runs the given script through the inventory playlist.
 * 
 */
public class RunScriptAction extends Action {

	private String script;
	
	/**
	 * Creates a new instance of the action class.
	 * @param name The script to run.
	 */
	public RunScriptAction(String name) {
		this.script = name;
	}
	
	@Override
	public void apply(Game game) {
		// The game is passed along with the script name so the playlist can act on it.
		game.getInventory().enterLocation(game, script);
	}

}
