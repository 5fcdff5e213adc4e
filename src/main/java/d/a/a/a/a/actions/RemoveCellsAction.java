package d.a.a.a.a.actions;

import story.engine.ClassBody;
import story.engine.Game;
import story.engine.Player;
import story.engine.Scene;

/**
 * The remove cells action removes the keywords and players matching the given identifier
 * from a choice of the given container.
 * 
 */
public class RemoveCellsAction extends Action {

	private String container;
	
	private String sequence;
	
	private String value;
	
	/**
	 * Creates a new instance of the action class.
	 * @param content The container identifier.
	 * @param id The sequence identifier.
	 * @param name The association identifier.
	 */
	public RemoveCellsAction(String content, String id, String name) {
		this.sequence = id;
		this.value = name;
		this.container = content;
	}

	@Override
	public void apply(Game game) {
		// Unlike ShowCellAction, nothing here is null-checked: a missing scene or choice throws,
		// as does a value that is not numeric.
		Scene scene = game.getWorld().findScene(container);
		ClassBody body = scene.findChoice(sequence);
		int linkId = Integer.parseInt(value);
		// Both loops run backwards so that removing at index i or j does not shift the elements
		// still to visit.
		for (int i = body.getDialogueNodes().size()-1; i >= 0; --i) {
			Player cls = body.getDialogueNodes().get(i);
			for (int j = cls.getKeywords().size()-1; j >= 0; --j) {
				if (cls.getKeywords().get(j).getId() == linkId) 
					cls.getKeywords().remove(j);
			}
			// A player whose own id matches is removed after its keywords are stripped; players
			// with other ids keep their remaining keywords.
			if (cls.getId() == linkId)
				body.getDialogueNodes().remove(i);
		}
	}
	
}
