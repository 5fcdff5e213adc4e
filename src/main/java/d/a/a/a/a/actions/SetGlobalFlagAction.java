package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The set global flag action updates the flag held by the world state.
 * 
 */
public class SetGlobalFlagAction extends Action {

	private String flag;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The new flag value.
	 */
	public SetGlobalFlagAction(String value) {
		this.flag = value;
	}
	
	@Override
	public void apply(Game game) {
		// Only "TRUE" in any case sets the flag; a null flag string throws a NullPointerException
		// here.
		boolean value = flag.compareToIgnoreCase("TRUE") == 0;
		game.getWorld().currentRoom().setFastTravel(value);
	}

}
