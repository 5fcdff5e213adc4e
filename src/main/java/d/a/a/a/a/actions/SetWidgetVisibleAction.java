package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Option;

/**
 * The set widget visible action updates the visibility of an option entity.
 * 
 */
public class SetWidgetVisibleAction extends Action {

	private String id;
	private String layer;
	private String flag;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The widget identifier.
	 * @param scene The layer identifier.
	 * @param name The visibility flag.
	 */
	public SetWidgetVisibleAction(String value, String scene, String name) {
		this.id = value;
		this.layer = scene;
		this.flag = name;
	}
	
	@Override
	public void apply(Game game) {
		// The cast throws ClassCastException if the found entity is not an Option; a null result
		// casts fine and is skipped.
		Option entity = (Option)game.findEntity(layer, id);
		// parseBoolean treats anything but "true" in any case, including null, as hidden.
		if (entity != null) 
			entity.setVisible(Boolean.parseBoolean(flag));
	}

}
