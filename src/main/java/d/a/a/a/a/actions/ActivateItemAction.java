package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Item;
import story.engine.Scene;

/**
 * The activate item action makes the item matching the given name visible and sets its
 * description to the value provided by the script.
 * 
 */
public class ActivateItemAction extends Action {
	
	private String container;

	private String name;
	
	private String text;
	
	/**
	 * Creates a new instance of the action class.
	 * @param id The item identifier.
	 * @param value The item description.
	 * @param content The container identifier.
	 */ 
	public ActivateItemAction(String id, String value, String content) {
		this.name = id;
		this.text = value;
		this.container = content;
	}
	
	@Override
	public void apply(Game game) {
		Scene scene = null;
		// A null or empty container selects the current scene; otherwise the scene must exist, or
		// findItem is called on null.
		if (container == null || container.isEmpty())
			scene = game.getScene();
		else scene = game.getWorld().findScene(container);
		Item item = scene.findItem(name);
		// An unknown item name is ignored silently, so visibility and description change together
		// or not at all.
		if (item != null) {
			item.setVisible(true);
			item.setDescription(text);
		}
	}

}
