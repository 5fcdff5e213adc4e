package d.a.a.a.a.actions;

import story.engine.Game;
import story.engine.Playlist;

/**
 * The set option action starts or stops the inventory playlist.
 * 
 */
public class SetOptionAction extends Action {

	private String flag;
	
	/**
	 * Creates a new instance of the action class.
	 * @param value The new flag.
	 */
	public SetOptionAction(String value) {
		this.flag = value;
	}
	
	@Override
	public void apply(Game game) {
		// Boolean.parseBoolean gives true only for "true" in any case; null or any other text
		// stops the playlist.
		boolean value = Boolean.parseBoolean(flag);
		Playlist inventory = game.getInventory();
		if (!value)
			inventory.hideItems();
		else inventory.revealItems();
	}

}
