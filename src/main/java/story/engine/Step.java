/*
 * One hint step: order identifies it, target is the order of the step it follows, done is set by
 * advanceSteps, and text holds the hint.
 */
package story.engine;

public class Step
{
	private int order;
	private int target;
	private boolean done;
	private String text;

	public int getOrder()
	{
		return order;
	}

	public int getTarget()
	{
		return target;
	}

	public String getText()
	{
		return text;
	}

	public boolean isDone()
	{
		return done;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public void setTarget(int target)
	{
		this.target = target;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setDone(boolean done)
	{
		this.done = done;
	}
}
