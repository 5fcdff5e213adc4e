package d.a.a.a.a.actions;

import story.engine.Game;

/**
 * The log event action passes a message to the store handle, if one is set.
 * 
 */
public class LogEventAction extends Action {

	private String message;
	
	/**
	 * Creates a new instance of the action class.
	 * @param text The message to log.
	 * @param key The unused key value.
	 */
	public LogEventAction(String text, String key) {
		// The key argument is dropped; only the message is ever used.
		this.message = text;
	}
	
	@Override
	public void apply(Game game) {
		// Logging is skipped without a host, so the action never fails for lack of one.
		if (game.getHost() != null)
			game.getHost().log(message);
	}

}
