package d.a.a.a.a.actions;

import story.engine.ClassBody;
import story.engine.Game;
import story.engine.Keyword;
import story.engine.Player;
import story.engine.Scene;

/**
 * The hide cell action deactivates a keyword of a player within a choice of the given
 * container.
 * 
 */
public class HideCellAction extends Action {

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
	public HideCellAction(String value, String id, String name, String content) {
		this.container = value;
		this.sequence = id;
		this.cell = name;
		this.index = content;
	}
	
	@Override
	public void apply(Game game) {
		// Every lookup is checked for null, so a missing scene, choice, player or keyword makes
		// the action do nothing.
		Scene scene = game.getWorld().findScene(container);
		if (scene != null) {
			ClassBody body = scene.findChoice(sequence);
			if (body != null) {
				// Both cell and index must parse as integers; non-numeric text throws before
				// anything changes.
				Player cls = body.findDialogueNode(Integer.parseInt(cell));
				if (cls != null) {
					Keyword word = cls.findKeywordById(Integer.parseInt(index));
					if (word != null) 
						word.setPrimary(false);
				}
			}
		}
	}
	
}
