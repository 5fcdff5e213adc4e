/*
 * Plain data holder for a scene item: name, title, count, visibility, description and weight, all
 * set through setters and defaulting to Java zero values. Scene.findItem matches items on name,
 * ignoring case.
 */
package story.engine;

public class Item
{
	private String name;
	private String title;
	private int count;
	private boolean visible;
	private String description;
	private int weight;

	public String getDescription()
	{
		return description;
	}

	public String getTitle()
	{
		return title;
	}

	public int getCount()
	{
		return count;
	}

	public String getName()
	{
		return name;
	}

	public int getWeight()
	{
		return weight;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
