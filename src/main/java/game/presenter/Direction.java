/*
 * Four compass directions that label the horizontal exits on a map location.
 */
package game.presenter;

public enum Direction {NORTH, SOUTH,EAST,WEST,}
