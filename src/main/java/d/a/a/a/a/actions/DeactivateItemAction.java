package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Item;
import story.engine.Scene;

/**
 * The deactivate item action hides an item of the given container.
 * 
 */
public class DeactivateItemAction extends Action {

	private String id;
	private String container;
	
	/**
	 * Creates a new instance of the action class.
	 * @param name The item identifier.
	 * @param content The container identifier.
	 */
	public DeactivateItemAction(String name, String content) {
		this.id = name;
		this.container = content;
	}
	
	@Override
	public void apply(Game game) {
		Scene scene = null;
		// An empty container selects the current scene; an unresolved scene name throws on
		// findItem.
		if (container == null || container.isEmpty())
			scene = game.getScene();
		else scene = game.getWorld().findScene(container);
		Item item = scene.findItem(id);
		// Only visibility changes; the item stays in the scene and can be shown again later.
		if (item != null)
			item.setVisible(false);
	}

}
