package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Scene;

/**
 * The set container flag action updates the visited flag of the named container.
 */
public class SetContainerFlagAction extends Action {
	
	private String container;
	private String flag;

	/**
	 * Creates a new instance of the action class.
	 * @param name The name of the container to flag.
	 * @param value The visited flag.
	 */
	public SetContainerFlagAction(String name, String value) {
		this.container = name;
		this.flag = value;
	}
	
	@Override
	public void apply(Game game) {
		// A scene that is not found is skipped; parseBoolean sets visited only for "true" in any
		// case.
		Scene target = game.getWorld().findScene(container);
		if (target != null)
			target.setVisited(Boolean.parseBoolean(flag));
	}

}
