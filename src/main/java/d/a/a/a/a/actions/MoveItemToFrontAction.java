package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Option;
import story.engine.Scene;

/**
 * The move item to front action moves an option from the given container to the front of
 * the inventory queue.
 * 
 */
public class MoveItemToFrontAction extends Action {

	private String container;
	
	private String name;
	
	/**
	 * Creates a new instance of the action class.
	 * @param id The option identifier.
	 * @param content The container identifier.
	 */
	public MoveItemToFrontAction(String id, String content) {
		this.name = id;
		this.container = content;
	}
	
	@Override
	public void apply(Game game) {
		Scene scene = null;
		// An empty container selects the current scene; an unknown scene name gives null and
		// findOption throws.
		if (container == null || container.isEmpty())
			scene = game.getScene();
		else scene = game.getWorld().findScene(container);
		Option button = scene.findOption(name);
		if (button != null) {
			// Removing before inserting means the option sits only in the queue; index 0 puts it
			// ahead of everything already queued.
			scene.getOptions().remove(button);
			game.getInventory().getItems().add(0,  button);
		}
	}

}
