/*
 * Starts with a null name and enabled false until the setters are called.
 */
package story.engine;

/** 
 * A named flag.
 *
 */
public class NamedRef {
	private String name;
	private boolean enabled;
	
	public String getName() {
		return name;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setName(String name) {
		this.name = name;
	}

}
