package d.a.a.a.a.actions;

import story.engine.Entity;
import story.engine.Game;

/**
 * The set widget label action updates the subtitle of the entity found by the given
 * identifiers.
 * 
 */
public class SetWidgetLabelAction extends Action {

	private String id;
	private String value;
	private String layer;
	
	/**
	 * Creates a new instance of the action class.
	 * @param name The widget identifier.
	 * @param text The new label to assign.
	 * @param group The identifier of the layer hosting the widget.
	 */
	public SetWidgetLabelAction(String name, String text, String group) {
		this.id = name;
		this.value = text;
		this.layer = group;
	}
	
	@Override
	public void apply(Game game) {
		// The lookup passes the widget id first and the layer second, which is the reverse of
		// ShowWidgetAction's order.
		Entity entity = game.findEntity(id, layer);
		if (entity != null)
			entity.setSubtitle(value);
	}

}
