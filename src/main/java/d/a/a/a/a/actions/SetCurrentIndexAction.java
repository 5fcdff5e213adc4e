package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The set current index action updates the index held by the world state.
 * 
 */
public class SetCurrentIndexAction extends Action {

	private int index;
	
	/**
	 * Creates a new instance of the action class.
	 * @param text The new index pointer.
	 */
	public SetCurrentIndexAction(String text) {
		// Parsing happens at construction, so a non-numeric text fails when the action is built,
		// not when it is applied.
		this.index = Integer.parseInt(text);
	}
	
	@Override
	public void apply(Game game) {
		game.getWorld().currentRoom().setHintsRemaining(index);
	}

}
