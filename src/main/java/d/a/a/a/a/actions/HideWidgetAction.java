package d.a.a.a.a.actions;

import story.engine.Entity;
import story.engine.Game;

/**
 * The hide widget action disables the entity found by the given identifiers.
 * 
 */
public class HideWidgetAction extends Action {

	private String id;
	private String layer;
	
	/**
	 * Creates a new instance of the action class.
	 * @param name The widget identifier.
	 * @param value The layer identifier.
	 */
	public HideWidgetAction(String name, String value) {
		this.id = name;
		this.layer = value;
	}
	
	@Override
	public void apply(Game game) {
		// The lookup passes the id before the layer; a missing entity is ignored.
		Entity entity = game.findEntity(id, layer);
		// Disabling keeps the entity's subtitle and links, so ShowWidgetAction can bring it back.
		if (entity != null)
			entity.setEnabled(false);
	}

}
