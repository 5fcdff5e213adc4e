package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Scene;

/**
 * The clear container action clears the hints of the named container.
 * 
 */
public class ClearContainerAction extends Action {

	private String container;

	/**
	 * Creates a new instance of the action class.
	 * @param name The name of the container to clear.
	 */
	public ClearContainerAction(String name) {
		this.container = name;
	}
	
	@Override
	public void apply(Game game) {
		// This clears only the hints map of the named scene; an unknown scene name does nothing.
		Scene room = game.getWorld().findScene(container);
		if (room != null) 
			room.getLeaveActions().clear();
	}

}
