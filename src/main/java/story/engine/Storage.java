/*
 * Path-based storage used for saves: free space, existence, delete, rename, and opening a Reader
 * or Writer, with open failures thrown as exceptions.
 */
package story.engine;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface Storage
{
	public long availableSpace();

	public void delete(String path);

	public boolean exists(String path);

	public Reader openExistingReader(String path) throws FileNotFoundException;

	public Reader openReader(String path) throws IOException;

	public Writer openWriter(String path) throws FileNotFoundException;

	public void rename(String oldPath, String newPath);
}
