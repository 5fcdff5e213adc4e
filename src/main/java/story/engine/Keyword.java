/*
 * Dialogue keyword: id, primary flag, text and alias. Player.findKeyword matches the text ignoring
 * case, and findKeywordById matches the id.
 */
package story.engine;

public class Keyword
{
	private int id;
	private boolean primary;
	private String text;
	private String alias;

	public int getId()
	{
		return id;
	}

	public String getText()
	{
		return text;
	}

	public String getAlias()
	{
		return alias;
	}

	public boolean isPrimary()
	{
		return primary;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public void setPrimary(boolean primary)
	{
		this.primary = primary;
	}
}
