package story.engine;

import d.a.a.a.a.actions.Action;

import java.util.ArrayList;

/**
 * Holds actions that are applied to the game.
 */
public class InsnList {
	/**
	 * Actions are applied in the order they were added.
	 */
	ArrayList<Action> actions = new ArrayList<Action>();

	/**
	 * Add an action to the list.
	 * @param action	The action to add
	 */
	public void add(Action action) {
		actions.add(action);
	}
	
	/**
	 * Remove all items during a clean-up operation.
	 */
	public void clear() {
		actions.clear();
	}

	/**
	 * Apply every action in turn; an action that reports itself enabled afterwards is removed from the list.
	 * @param game	The game the actions work on
	 */
	public void applyAll(Game game) {
		/* If an item applies, it is removed */
		int index = 0;
		// With [a, b, c] where only b reports enabled, all three run once and the list becomes [a,
		// c].
		while( index < actions.size() ) {
			Action item = actions.get(index);
			item.apply(game);
			if( item.isEnabled() ) {
				/* Do not advance index */
				actions.remove(index);
			}
			else {
				index++;
			}
		}
	}
	
	public Action get(int index) {
		return actions.get(index);
	}
	
	public int size() {
		return actions.size();
	}
}
