/*
 * Map node for one named place. It holds its exits in the four compass directions, flags for up
 * and down exits, whether it was explored or is highlighted, and a screen rectangle used for hit
 * testing.
 */
package game.presenter;

import java.util.ArrayList;

public class Location {
        private String name;
        private boolean upExit,downExit, explored, highlighted;
        /**
         * LocationMap appends exits in NORTH, SOUTH, EAST, WEST order.
         */
        private ArrayList<Exit> exits=new ArrayList<Exit>();
        /**
         * The bounds start at zero. With width and height of 0, no point falls inside for
         * LocationMap.locationAt, because its tests are strict.
         */
        private int x,y,width,height;

    /**
     * Returns the earliest added exit in the given direction, or null when there is none.
     */
    public Exit findExit(Direction direction) {
        for(Exit door:exits)
            if(door.getDirection()==direction)
                return door;
        return null;
    }
    public ArrayList<Exit> getExits() {
        return exits;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean hasDownExit() {
        return downExit;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean hasUpExit() {
        return upExit;
    }

    public boolean isExplored() {
        return explored;
    }

    public void setDownExit(boolean downExit) {
        this.downExit = downExit;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setUpExit(boolean upExit) {
        this.upExit = upExit;
    }

    public void setExplored(boolean explored) {
        this.explored = explored;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
