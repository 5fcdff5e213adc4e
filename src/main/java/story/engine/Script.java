/*
 * Holds a named text passage with an alias, an open flag and an action list; the list is created
 * up front, the strings start null and open starts false.
 */
package story.engine;

public class Script {
	private InsnList actions = new InsnList();
	private String alias, name, text;
	private boolean open;
	
	public InsnList getActions() {
		return actions;
	}

	public String getText() {
		return text;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean isOpen() {
		return open;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}	
}
