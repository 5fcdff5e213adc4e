/*
 * Sequential reads of booleans, ints, longs and strings, obtained from Storage; each call can
 * throw IOException.
 */
package story.engine;

import java.io.IOException;

public interface Reader
{
	public void close() throws IOException;

	public boolean readBoolean() throws IOException;

	public int readInt() throws IOException;

	public long readLong() throws IOException;

	public String readString() throws IOException;
}
