/*
 * One directed map link from a location: the direction it leads, the location it reaches and a
 * step count.
 */
package game.presenter;

public class Exit {
    private Direction direction;
    private Location target;
    /**
     * LocationMap sets this from the exit item's weight when the target scene exists, and to 1
     * otherwise.
     */
    private int steps;
    public Exit(Direction direction,Location target,int steps) {
        this.direction=direction;
        this.target=target;
        this.steps=steps;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getSteps() {
        return steps;
    }

    public Location getTarget() {
        return target;
    }
}
