/*
 * Message categories; Game tags save notices as ENGINE_MESSAGE.
 */
package story.engine;

public enum MessageKind
{
	NORMAL, PLAYER_ACTION, ENGINE_MESSAGE;
}
