package d.a.a.a.a.actions;

import story.engine.ClassBody;
import story.engine.Game;
import story.engine.Scene;

/**
 * The set slot count action updates the slot count of a choice in the given container.
 * 
 */
public class SetSlotCountAction extends Action {

	private String container;
	
	private String item;
	
	private String count;
	
	public SetSlotCountAction(String room, String id, String value) {
		this.container = room;
		this.item = id;
		this.count = value;
	}
	
	@Override
	public void apply(Game game) {
		// Here the container must be named: there is no fallback to the current scene, and an
		// unknown scene is skipped.
		Scene content = game.getWorld().findScene(container);
		if (content != null) {
			ClassBody sequence = content.findChoice(item);
			// count must be a decimal integer; "3" gives 3, but "" or "3.0" throws
			// NumberFormatException.
			if (sequence != null)
				sequence.setCurrentNodeId(Integer.parseInt(count));
		}
	}
	
}
