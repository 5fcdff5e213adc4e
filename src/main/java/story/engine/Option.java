/*
 * Entity the player can see and take, with visible and hidden flags, a count, limit, label, cost
 * and a list of NamedRef conditions. Its reply override adds taking: after the normal reply, a
 * visible option moves from the scene into the inventory.
 */
package story.engine;

import java.util.ArrayList;

public class Option extends Entity
{
	private boolean visible;
	private boolean hidden;
	private int count;
	private int limit;
	private String label;
	private boolean once;
	private int cost;
	private ArrayList<NamedRef> conditions;

	public Option()
	{
		conditions = new ArrayList<>();
	}

	public void setOnce(boolean once)
	{
		this.once = once;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * The scene is read before super.reply, whose actions may change the location, so removal
	 * targets the scene the option was in. TAKE is matched ignoring case, and the option goes to
	 * the front of the inventory items.
	 */
	@Override
	public void reply(Game game, Binding binding)
	{
		Scene scene = game.getScene();
		super.reply(game, binding);
		if (binding.getVerb().compareToIgnoreCase(Verbs.takeVerb()) == 0)
		{
			if (isVisible())
			{
				game.getInventory().getItems().add(0, this);
				scene.getOptions().remove(this);
			}
		}
	}

	public String getLabel()
	{
		return label;
	}

	public int getCost()
	{
		return cost;
	}

	public ArrayList<NamedRef> getConditions()
	{
		return conditions;
	}

	public int getCount()
	{
		return count;
	}

	public int getLimit()
	{
		return limit;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isOnce()
	{
		return once;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setCost(int cost)
	{
		this.cost = cost;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
