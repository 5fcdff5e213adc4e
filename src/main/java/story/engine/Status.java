/*
 * Value with short and long names; each Room starts with a fresh one, and World keeps a list of
 * them.
 */
package story.engine;

public class Status
{
	private int value;
	private String shortName;
	private String longName;

	public String getLongName()
	{
		return longName;
	}

	public int getValue()
	{
		return value;
	}

	public String getShortName()
	{
		return shortName;
	}

	public void setLongName(String longName)
	{
		this.longName = longName;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
}
