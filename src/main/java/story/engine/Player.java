/*
 * Dialogue node with an id, a name and a hidden flag; its keywords are found by text or by id.
 */
package story.engine;

import java.util.ArrayList;

/**
 * Holds a dialogue node's actions and keywords; both start empty.
 */
public class Player
{
	private int id;
	private String name;
	private boolean hidden;
	private InsnList actions;
	private ArrayList<Keyword> keywords;

	public Player()
	{
		actions = new InsnList();
		keywords = new ArrayList<>();
	}

	public InsnList getActions()
	{
		return actions;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Linear scan returning the first keyword whose text matches ignoring case, or null.
	 */
	public Keyword findKeyword(String name)
	{
		for (Keyword keyword : keywords)
		{
			if (keyword.getText().compareToIgnoreCase(name) == 0)
				return keyword;
		}
		return null;
	}

	/**
	 * First keyword with this exact id, or null; with duplicate ids the earliest one wins.
	 */
	public Keyword findKeywordById(int id)
	{
		for (Keyword keyword : keywords)
		{
			if (keyword.getId() == id)
				return keyword;
		}
		return null;
	}

	public ArrayList<Keyword> getKeywords()
	{
		return keywords;
	}

	public String getName()
	{
		return name;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
