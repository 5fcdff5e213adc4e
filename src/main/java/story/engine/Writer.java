/*
 * Sequential writes of booleans, ints, longs and strings, obtained from Storage.openWriter; each
 * call can throw IOException.
 */
package story.engine;

import java.io.IOException;

public interface Writer
{
	public void close() throws IOException;

	public void writeBoolean(boolean value) throws IOException;

	public void writeInt(int value) throws IOException;

	public void writeLong(long value) throws IOException;

	public void writeString(String value) throws IOException;
}
