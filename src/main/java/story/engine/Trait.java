/*
 * Entity with a use limit, cost, priority, label, a NamedRef requirement list and a response
 * InsnList, both lists starting empty. Scene.findTrait finds it by title, and Game.findEntity
 * tries traits last, after options, inventory and choices.
 */
package story.engine;

import java.util.ArrayList;

public class Trait extends Entity
{
	private int maxUses;
	private int cost;
	private int priority;
	private String label;
	private ArrayList<NamedRef> requirements;
	private InsnList responses;

	public Trait()
	{
		requirements = new ArrayList<>();
		responses = new InsnList();
	}

	public ArrayList<NamedRef> getRequirements()
	{
		return requirements;
	}

	public int getCost()
	{
		return cost;
	}

	public int getPriority()
	{
		return priority;
	}

	public InsnList getResponses()
	{
		return responses;
	}

	public String getLabel()
	{
		return label;
	}

	public int getMaxUses()
	{
		return maxUses;
	}

	public void setCost(int cost)
	{
		this.cost = cost;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setMaxUses(int maxUses)
	{
		this.maxUses = maxUses;
	}
}
