package d.a.a.a.a.actions;

import story.engine.Entity;
import story.engine.Game;
import story.engine.Message;

/**
 * The show widget action enables the entity found by the given identifiers and queues a
 * message with the subtitle of the entity if the same scene is loaded.
 * 
 */
public class ShowWidgetAction extends Action {

	private String layer;
	private String id;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The layer identifier.
	 * @param name The widget identifier.
	 */
	public ShowWidgetAction(String value, String name) {
		this.layer = value;
		this.id = name;
	}

	@Override
	public void apply(Game game) {
		Entity child = game.findEntity(layer, id);
		if (child != null) {
			child.setEnabled(true);
			String text = child.getSubtitle();
			// The subtitle must not be null; an empty one queues no message. A message is also
			// queued only when isSameScene(id) is true.
			if (!text.isEmpty() && game.isSameScene(id)) 
				game.getPending().add(new Message(text));
		}
	}

}
