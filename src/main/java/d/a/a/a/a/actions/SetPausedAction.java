package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The set paused action updates the saving flag of the game.
 * 
 */
public class SetPausedAction extends Action {

	private String flag;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The new flag value.
	 */
	public SetPausedAction(String value) {
		this.flag = value;
	}
	
	@Override
	public void apply(Game game) {
		// Case-insensitive match on "TRUE", so "true" or "True" turns saving on and any other text
		// turns it off.
		boolean value = flag.compareToIgnoreCase("TRUE") == 0;
		game.setSaving(value);
	}

}
