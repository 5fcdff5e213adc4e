/*
 * Screen modes; Game.handleInput routes each input by the current one.
 */
package story.engine;

public enum View
{
	UNASSIGNED,
	LOCATION_VIEW,
	STORY_VIEW,
	CHOICES_VIEW,
	CREDITS_VIEW,
	MAP_VIEW,
	HINTS_VIEW;
}
