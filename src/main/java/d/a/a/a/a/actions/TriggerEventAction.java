package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Script;

/**
 * The trigger event action triggers the event of the script with the given name.
 * 
 */
public class TriggerEventAction extends Action {

	private String name;
	
	/**
	 * Creates a new instance of the action class.
	 * @param content The script name.
	 */
	public TriggerEventAction(String content) {
		this.name = content;
	}
	
	@Override
	public void apply(Game game) {
		// An unknown script name does nothing; a found script runs its actions.
		Script script = game.getWorld().findScript(name);
		if (script != null) {
			script.getActions().applyAll(game);
		}
	}

}
