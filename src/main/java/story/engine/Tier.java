/*
 * Content tiers; Game.startPremium passes one to SaveManager.loadCore.
 */
package story.engine;

public enum Tier
{
	STANDARD, PREMIUM;
}
