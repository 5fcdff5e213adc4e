package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The action class represents a command that is applied to the game.
 * 
 */
public abstract class Action {

	/**
	 * Tag, key, name and text have no defaults; each stays null until its setter is called, and
	 * subclasses keep their own separate fields.
	 */
	private String tag;
	
	private String key;
	
	private String name;
	
	private String text;
	
	/**
	 * Starts false; apply never checks this flag, so any gating on it must happen in the caller.
	 */
	private boolean enabled;

	/**
	 * Executes the intended purpose for the specific class.
	 * @param game The main game instance.
	 */
	public abstract void apply(Game game);
	
	/**
	 * Gets the tag of this action.
	 * @return The tag.
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * Gets the text payload.
	 * @return The text payload.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Gets the name of this action.
	 * @return The name of this action.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets the key of this action.
	 * @return The key of this action.
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * Checks if the given action has been enabled.
	 * @return TRUE if the action has been enabled, FALSE otherwise.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the tag of this action.
	 * @param tag The new tag.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Sets the text payload.
	 * @param text The new payload.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Sets the enabled status of the action.
	 * @param value The new status value.
	 */
	public void setEnabled(boolean value) {
		this.enabled = value;
	}
	
	/**
	 * Sets the name of this action.
	 * @param value The new name.
	 */
	public void setName(String value) {
		this.name = value;
	}
	
	/**
	 * Sets the key of this action.
	 * @param value The new key.
	 */
	public void setKey(String value) {
		this.key = value;
	}
	
}
