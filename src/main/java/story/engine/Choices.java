/*
 * Groups Choice objects under a name and description with their own action list. getItems returns
 * the live list, so adding to it changes what findItem searches.
 */
package story.engine;

import java.util.ArrayList;

/**
 * A named group of choices presented to the user.
 *
 */
public class Choices {
	private ArrayList<Choice> items = new ArrayList<Choice>();
	private InsnList actions = new InsnList();
	private String description, name;
	
	public InsnList getActions() {
		return actions;
	}

	/**
	 * The name match ignores case, the first hit wins, and null is returned when nothing matches.
	 */
	public Choice findItem(String name) {
		for( Choice item : items ) {
			if( item.getName().compareToIgnoreCase(name) == 0 )
				return item;
		}
		
		return null;
	}
	
	public ArrayList<Choice> getItems() {
		return items;
	}
	
	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
