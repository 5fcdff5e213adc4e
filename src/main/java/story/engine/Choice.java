/*
 * Holds a choice's name, description and action list; the list is created up front and getActions
 * exposes it for callers to fill.
 */
package story.engine;

public class Choice {
	private InsnList actions = new InsnList();
	private String description, name;
	
	public InsnList getActions() {
		return actions;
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
