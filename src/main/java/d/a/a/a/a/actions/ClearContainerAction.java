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
		// This clears only the leave actions of the named scene; an unknown scene name does
		// nothing.
		Scene scene = game.getWorld().findScene(container);
		if (scene != null) 
			scene.getLeaveActions().clear();
	}

}
