package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Item;
import story.engine.Scene;

/**
 * The set item text action updates the title of an item to the value provided by the
 * active script.
 * 
 */
public class SetItemTextAction extends Action {

	private String item;
	
	private String container;
	
	private String text;
	
	/**
	 * Creates a new instance of the action class.
	 * @param name The item identifier.
	 * @param id The container identifier.
	 * @param value The new item title text.
	 */
	public SetItemTextAction(String name, String id, String value) {
		this.item = name;
		this.container = id;
		this.text = value;
	}
	
	@Override
	public void apply(Game game) {
		Scene scene = null;
		// A null or empty container selects the current scene; a missing named scene throws
		// instead of being skipped.
		if (container == null || container.isEmpty())
			scene = game.getScene();
		else scene = game.getWorld().findScene(container);
		Item entity = scene.findItem(item);
		// Only the title changes; an item that is not found is ignored without error.
		if (entity != null)
			entity.setTitle(text);
	}

}
