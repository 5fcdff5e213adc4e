package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Item;
import story.engine.Scene;

/**
 * The add item action adds an item to the provided container.
 * 
 */
public class AddItemAction extends Action {

	private String container;
	
	private String name;
	
	private String text;
	
	/**
	 * Creates a new instance of the action class.
	 * @param content The item identifier.
	 * @param id The container identifier.
	 * @param value The item title.
	 */
	public AddItemAction(String content, String id, String value) {
		this.name = content;
		this.container = id;
		this.text = value;
	}
	
	@Override
	public void apply(Game game) {
		// A null or empty container means the current scene; a name that findScene cannot resolve
		// leaves scene null and the next line throws.
		Scene scene = null;
		if (container == null || container.isEmpty())
			scene = game.getScene();
		else scene = game.getWorld().findScene(container);
		// Adding only when no item has that name keeps the action idempotent, so a repeated run
		// never adds duplicates.
		if (scene.findItem(name) == null) {
			Item item = new Item();
			item.setName(name);
			item.setTitle(text);
			// New items start hidden with weight 1, and a later activate action makes them
			// visible.
			item.setVisible(false);
			item.setWeight(1);
			scene.getItems().add(item);
		}
	}

}
