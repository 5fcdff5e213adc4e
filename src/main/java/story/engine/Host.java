/*
 * Callbacks Game uses for analytics events, logging and error reporting.
 */
package story.engine;

public interface Host
{
	public void logEvent(String event);

	public void log(String message);

	public void reportError(Throwable error);
}
