package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Option;

/**
 * The remove item action removes an option from the inventory queue.
 * 
 */
public class RemoveItemAction extends Action {

	private String id;
	
	/**
	 * Creates a new instance of the action class.
	 * @param text The item identifier.
	 */
	public RemoveItemAction(String text) {
		this.id = text;
	}
	
	@Override
	public void apply(Game game) {
		Option o = game.getInventory().findItem(id);
		// The option is looked up first, so an unknown id leaves the queue unchanged.
		if (o != null)
			game.getInventory().getItems().remove(o);
	}

}
