package story.engine;

import java.util.ArrayList;

/**
 * Inventory style class that keeps the items the player carries, the hidden items and the current location.
 *
 */
public class Playlist {
	/**
	 * Carried items, listed by the parser's inventory pages.
	 */
	ArrayList<Option> items = new ArrayList<Option>();
	/* Un-obtained items */
	ArrayList<Option> hiddenItems = new ArrayList<Option>();
	private String lastPrompt, currentLocation;
	private int counter;

	public String getLastPrompt() {
		return lastPrompt;
	}

	public int getCounter() {
		return counter;
	}
	
	public ArrayList<Option> getItems() {
		return items;
	}


	public Option findItem(String title) {
		for( Option item : items ) {
			if( item.getTitle().compareToIgnoreCase(title) == 0 )
				return item;
		}
		
		return null;
	}


	public String getCurrentLocation() {
		return currentLocation;
	}


	public ArrayList<Option> getHiddenItems() {
		return hiddenItems;
	}


	/**
	 * Navigate between scenes and the options they provide.
	 * @param game	Passed to add inventory items
	 * @param title	Where to go to
	 */
	public void enterLocation(Game game, String title) {	
		// Runs while the old location is still current, so these actions see the scene being left.
		Scene oldScene = game.getWorld().findCurrentScene();
		if( oldScene != null ) {
			/* Apply the actions of the scene being left */
			oldScene.getLeaveActions().applyAll(game);
		}
		
		// Set even when the title names no scene.
		setCurrentLocation(title);
		
		/* Clear prior to changing item lists */
		game.getPending().clear();
		
		Scene scene = game.getWorld().findScene(title);
		
		if( scene != null ) {
			/* Special case for the Cage scene */
			if( title.compareToIgnoreCase("Cage") == 0 && scene.findChoice("Pastor Tim") != null ) {
				game.clearFlags();
			}
			
			game.setView(View.LOCATION_VIEW);
			scene.setVisited(true);
			
			/* World items */
			game.addPendingItems(scene);
			
			/* System items */
			scene.getEnterActions().applyAll(game);
		}
		else {
			// A title with no scene shows the story view when a story has that title, otherwise
			// the choices view.
			game.setView(game.getWorld().findScript(title) != null ? View.STORY_VIEW : View.CHOICES_VIEW);
		}
	}
	
	/**
	 * Handle an item picked in a scene: show its description if it is visible, otherwise go to the location it names.
	 * @param item	The item that was picked
	 */
	public void processEvent(Game game, Item item) {
		/* Special case for the Police Armory */
		if( item.getTitle().compareToIgnoreCase("Police Armory") == 0 ) {
			// The Police Armory becomes invisible once Clive in the Police Cells is disabled, so
			// picking it enters a location. Nothing shown here makes it visible again.
			Scene policeCells = game.getWorld().findScene("Police Cells");
			if( policeCells != null ) {
				Entity actor = policeCells.findChoice("Clive");
				if( actor != null && actor.isEnabled() == false ) {
					item.setVisible(false);
				}
			}
		}
		
		// Visible items show their description; any other item's title is treated as a location
		// name.
		if( item.isVisible() ) 
			game.getPending().add(new Message(item.getDescription()));
		else 
			enterLocation(game, item.getTitle());
	}
	
	/**
	 * Add all hidden items back to the pending collection.
	 */
	public void revealItems() {
		// Hidden entries are appended after the current items.
		items.addAll(hiddenItems);
		hiddenItems.clear();
	}


	public void setLastPrompt(String lastPrompt) {
		this.lastPrompt = lastPrompt;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}


	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * Remove and keep track of pending items.
	 */
	public void hideItems() {
		// Moves every item out; revealItems appends them back.
		hiddenItems.addAll(items);
		items.clear();
	}
}
