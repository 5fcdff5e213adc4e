/*
 * A new flag is stopped with countdown 0, so a caller must set the countdown and running before
 * ticks have any effect.
 */
package story.engine;

/**
 * A countdown that applies its actions once it reaches zero while running.
 */
public class Flag {
	private InsnList actions = new InsnList();
	private boolean running;
	private String name;
	private int countdown;
	
	public InsnList getActions() {
		return actions;
	}

	public String getName() {
		return name;
	}

	public int getCountdown() {
		return countdown;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**
	 * For example, countdown 2 fires on the second tick. Running is cleared before the actions
	 * run, and applyAll drops any action that reports itself enabled afterward.
	 */
	public void tick(Game game) {
		if( running ) {
			countdown--;
			if( countdown == 0 ) {
				running = false;
				actions.applyAll(game);
			}
		}
	}
}
