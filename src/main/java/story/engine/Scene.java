/*
 * One location of a room: the options, items, choices and traits the player can act on, plus tags,
 * hint texts, enter and leave action lists, flags and counters. Each find method scans one list
 * and returns the first match ignoring case, or null: options, choices and traits by title, items
 * by name. Game.findEntity uses these lookups, and Game reads isDark to skip autosave.
 */
package story.engine;

import java.util.ArrayList;

public class Scene
{
	private ArrayList<ClassBody> choices;
	private ArrayList<Trait> traits;
	private String name;
	private String displayName;
	private ArrayList<Option> options;
	private ArrayList<Item> items;
	private boolean dark;
	private String title;
	private String description;
	private ArrayList<String> tags;
	private ArrayList<String> hints;
	private boolean visited;
	private InsnList enterActions;
	private InsnList leaveActions;
	private int turns;
	private int countdown;

	/**
	 * Takes displayName first, then name. Every list starts empty, and turns and countdown start
	 * at 0.
	 */
	public Scene(String displayName, String name)
	{
		this.name = name;
		this.displayName = displayName;
		options = new ArrayList<>();
		items = new ArrayList<>();
		choices = new ArrayList<>();
		traits = new ArrayList<>();
		tags = new ArrayList<>();
		hints = new ArrayList<>();
		enterActions = new InsnList();
		leaveActions = new InsnList();
		turns = 0;
		countdown = 0;
	}

	/**
	 * Matches on title, not name, like findTrait and findOption.
	 */
	public ClassBody findChoice(String name)
	{
		for (ClassBody choice : choices)
		{
			if (choice.getTitle().compareToIgnoreCase(name) == 0)
				return choice;
		}
		return null;
	}

	public ArrayList<ClassBody> getChoices()
	{
		return choices;
	}

	/**
	 * World.findScene matches on getDisplayName.
	 */
	public String getName()
	{
		return name;
	}

	public ArrayList<Trait> getTraits()
	{
		return traits;
	}

	public Trait findTrait(String name)
	{
		for (Trait trait : traits)
		{
			if (trait.getTitle().compareToIgnoreCase(name) == 0)
				return trait;
		}
		return null;
	}

	public InsnList getEnterActions()
	{
		return enterActions;
	}

	public Item findItem(String name)
	{
		for (Item item : items)
		{
			if (item.getName().compareToIgnoreCase(name) == 0)
				return item;
		}
		return null;
	}

	public InsnList getLeaveActions()
	{
		return leaveActions;
	}

	public ArrayList<Item> getItems()
	{
		return items;
	}

	public Option findOption(String name)
	{
		for (Option option : options)
		{
			if (option.getTitle().compareToIgnoreCase(name) == 0)
				return option;
		}
		return null;
	}

	/**
	 * Live list: Option.reply removes a taken option from it directly.
	 */
	public ArrayList<Option> getOptions()
	{
		return options;
	}

	public ArrayList<String> getTags()
	{
		return tags;
	}

	public String getDescription()
	{
		return description;
	}

	public ArrayList<String> getHints()
	{
		return hints;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * This is the key that World.findScene compares against the inventory's current location.
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	public boolean isVisited()
	{
		return visited;
	}

	public int getTurns()
	{
		return turns;
	}

	public int getCountdown()
	{
		return countdown;
	}

	public boolean isDark()
	{
		return dark;
	}

	public void setDark(boolean dark)
	{
		this.dark = dark;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Game.clearFlags resets this to false for every scene of the current room.
	 */
	public void setVisited(boolean visited)
	{
		this.visited = visited;
	}

	public void setTurns(int turns)
	{
		this.turns = turns;
	}

	public void setCountdown(int countdown)
	{
		this.countdown = countdown;
	}
}
