package d.a.a.a.a.actions;

import story.engine.ClassBody;
import story.engine.Game;
import story.engine.Keyword;
import story.engine.Player;
import story.engine.Scene;

/**
 * The show cell action activates a keyword of a player within a choice of the given
 * container.
 * 
 */
public class ShowCellAction extends Action {

	private String container;
	
	private String sequence;
	
	private String cell;
	
	private String index;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The container identifier.
	 * @param id The sequence identifier.
	 * @param name The cell identifier.
	 * @param content The keyword identifier.
	 */	
	public ShowCellAction(String value, String id, String name, String content) {
		this.sequence = id;
		this.cell = name;
		// The constructor takes the container first, matching HideCellAction, even though the
		// assignments are in a different order.
		this.container = value;
		this.index = content;
	}
	
	@Override
	public void apply(Game game) {
		Scene scene = game.getWorld().findScene(container);
		if (scene != null) {
			ClassBody sequence = scene.findChoice(this.sequence);
			if (sequence != null) {
				// Non-numeric cell or index text throws NumberFormatException, while missing
				// objects at any level are skipped silently.
				Player cls = sequence.findDialogueNode(Integer.parseInt(cell));
				if (cls != null) {
					Keyword keyword = cls.findKeywordById(Integer.parseInt(index));
					// This sets primary, the reverse of HideCellAction, and leaves the keyword's
					// place in the list unchanged.
					if (keyword != null) 
						keyword.setPrimary(true);
				}
			}
		}
	}
	
}
