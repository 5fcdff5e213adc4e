package d.a.a.a.a.actions;

import story.engine.Binding;
import story.engine.Entity;
import story.engine.Game;

/**
 * The add reverse link action adds a reverse link to the entity found by the given
 * identifiers.
 *
 */
public class AddReverseLinkAction extends Action {
	
	private String id;
	private String target;
	private String layer;

	/**
	 * Creates a new instance of the action class.
	 * @param name The widget identifier.
	 * @param value The layer identifier.
	 * @param layerId The link target identifier.
	 */
	public AddReverseLinkAction(String name, String value, String layerId) {
		// The constructor's parameter names do not match the fields: value goes to layer, and
		// layerId goes to target.
		this.id = name;
		this.layer = value;
		this.target = layerId;
	}

	@Override
	public void apply(Game game) {
		Entity child = game.findEntity(layer, id);
		if (child != null) {
			// The binding pairs the target with the same layer that was used to find the entity.
			Binding node = new Binding(target, layer);
			child.clearActions(node);
		}
	}
	
}
