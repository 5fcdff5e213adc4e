package d.a.a.a.a.actions;

import story.engine.Event;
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
		// An unknown script name does nothing, but a found script whose event is null throws.
		Script script = game.getWorld().findScript(name);
		if (script != null) {
			Event evt = script.getEvent();
			evt.trigger(game);
		}
	}

}
