/*
 * Base for things the player can act on: for each Binding it keeps an optional reply text and a
 * list of actions. reply queues the text on the game's pending messages and then runs the actions.
 * A title, a subtitle and an enabled flag (true at start) describe it.
 */
package story.engine;

import java.util.HashMap;
import d.a.a.a.a.actions.Action;

public class Entity
{
	private String title;
	private String subtitle;
	private boolean enabled;
	private HashMap<Binding, String> replies;
	private HashMap<Binding, InsnList> actions;

	public Entity()
	{
		enabled = true;
		replies = new HashMap<>();
		actions = new HashMap<>();
	}

	private String defaultReply(Binding check)
	{
		return "That doesn't help";
	}

	/**
	 * Creates the action list for a Binding on first use; later calls append to it in order.
	 */
	public void addAction(Binding check, Action action)
	{
		if (!actions.containsKey(check))
			actions.put(check, new InsnList());
		actions.get(check).add(action);
	}

	public void setReply(Binding check, String reply)
	{
		if (replies.containsKey(check))
			replies.remove(check);
		replies.put(check, reply);
	}

	/**
	 * Empties the list but keeps the key, so reply still finds and runs an empty list.
	 */
	public void clearActions(Binding check)
	{
		if (actions.containsKey(check))
			actions.get(check).clear();
	}

	public HashMap<Binding, String> getReplies()
	{
		return replies;
	}

	public HashMap<Binding, InsnList> getActions()
	{
		return actions;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Falls back to the default reply when no text is set. The message is queued before the
	 * actions run, so it comes before anything they add.
	 */
	public void reply(Game game, Binding check)
	{
		String reply;
		if (replies.containsKey(check))
			reply = replies.get(check);
		else
			reply = defaultReply(check);
		game.getPending().add(new Message(reply));
		if (actions.containsKey(check))
			actions.get(check).applyAll(game);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
}
