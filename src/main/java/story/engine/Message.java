/*
 * Output line with a kind and a text; the one-argument constructor uses NORMAL.
 */
package story.engine;

public class Message
{
	private MessageKind kind;
	private String text;

	public Message(MessageKind kind, String text)
	{
		this.kind = kind;
		this.text = text;
	}

	public Message(String text)
	{
		this.kind = MessageKind.NORMAL;
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public MessageKind getKind()
	{
		return kind;
	}
}
