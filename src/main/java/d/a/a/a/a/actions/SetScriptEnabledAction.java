package d.a.a.a.a.actions;

import story.engine.Flag;
import story.engine.Game;

/**
 * The set script enabled action updates the enabled state of the flag with the given
 * name.
 * 
 */
public class SetScriptEnabledAction extends Action {
	private String id;
	private String flag;
	
	/**
	 * Creates a new instance of the action class.
	 * 
	 * @param name The name of the flag to either enable or disable.
	 * @param value TRUE if the name should be enabled, FALSE if the name
	 * should be disabled.
	 */
	public SetScriptEnabledAction(String name, String value) {
		// The flag is looked up by name in the world state; an unknown name makes apply do
		// nothing.
		this.id = name;
		this.flag = value;
	}
	
	@Override
	public void apply(Game game) {
		Flag flag = game.getWorld().currentRoom().findFlag(id);
		// Any value other than "TRUE" in any case disables the flag, and a null value throws when
		// the flag exists.
		if (flag != null) 
			flag.setRunning(this.flag.compareToIgnoreCase("TRUE") == 0);
	}

}
