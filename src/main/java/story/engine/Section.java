/*
 * Success and fail effects are exclusive on each call, and the always list runs after whichever
 * one was picked; each list is filled through its getter.
 */
package story.engine;

import java.util.Random;

/**
 * Applies success or failure effects by chance, then the effects that always apply.
 */
public class Section {
	private String name;
	/* Chance of success, compared against 0..99 */
	private int chance;
	private Random random = new Random();
	private InsnList successEffects = new InsnList(), failEffects = new InsnList(); 
	private InsnList alwaysEffects = new InsnList();
	
	public void applyEffects(Game game) {
		// nextInt(100) draws 0..99 and success needs a draw no greater than chance, so chance 30
		// succeeds on 31 of the 100 values.
		boolean chose = random.nextInt(100) <= chance;
		InsnList effects = chose ? successEffects : failEffects;
		effects.applyAll(game);
		alwaysEffects.applyAll(game);
	}

	public InsnList getAlwaysEffects() {
		return alwaysEffects;
	}

	public int getChance() {
		return chance;
	}

	public String getName() {
		return name;
	}

	public InsnList getFailEffects() {
		return failEffects;
	}

	public InsnList getSuccessEffects() {
		return successEffects;
	}

	public void setChance(int chance) {
		this.chance = chance;
	}

	public void setName(String name) {
		this.name = name;
	}
}
