/*
 * Builds a graph of Location nodes from the story world, starting at the current scene and
 * following exit items recursively. load fills the map; it records the current location and
 * whether the world's current room allows fast travel. Nodes are looked up by case-insensitive
 * name, and each name gets at most one node. locationAt resolves a screen point to a node, and
 * choose passes the chosen name to the presenter's travelTo.
 */
package game.presenter;

import story.engine.Game;
import story.engine.Item;
import story.engine.Scene;

import java.util.ArrayList;

public class LocationMap {
    private Location currentLocation;
    private boolean unlocked;
    private ArrayList<Location> locations;
    private GamePresenter presenter;

    public LocationMap(GamePresenter presenter) {
        this.presenter = presenter;
        locations = new ArrayList<>();
    }

    /**
     * Returns the existing node for the scene's name if there is one. Otherwise it creates a node
     * and expands its exits only when the scene is visited and not dark, so unvisited or dark
     * places appear with no exits.
     */
    private Location buildLocation(Scene scene, Game game) {
        Location location = findLocation(scene.getDisplayName());
        if (location == null) {
            location = new Location();
            location.setName(scene.getDisplayName());
            location.setExplored(scene.isVisited());
            // The node is added before its exits are built, so a path that leads back here finds
            // this node instead of recursing forever.
            locations.add(location);
            if (scene.isVisited() &&!scene.isDark()) {
                addExit(scene, game, location,"NORTH", Direction.NORTH);
                addExit(scene, game, location,"SOUTH", Direction.SOUTH);
                addExit(scene, game, location,"EAST", Direction.EAST);
                addExit(scene, game, location,"WEST", Direction.WEST);
                // Up and down are kept only as flags, not Exit links, and their targets are not
                // followed.
                location.setUpExit(scene.findItem("UP")!=null);
                location.setDownExit(scene.findItem("DOWN")!=null);
            }
        }
        return location;
    }

    //scene is current scene, location is its map entry that gets the exit, item is the exit item
    //if it exists, the item name is the name of the room we're trying to get to
    private void addExit(Scene scene, Game game, Location location, String itemName, Direction direction) {
        Item item = scene.findItem(itemName);
        if (item != null) {
            // If the title names a scene, the target is built and expanded recursively with the
            // item's weight as its step count. Otherwise a bare unexplored node named by the title
            // is linked with a step count of 1.
            Scene exitScene = game.getWorld().findScene(item.getTitle());
            if (exitScene != null)
                location.getExits().add(new Exit(direction, buildLocation(exitScene, game), item.getWeight()));
            else {
                // A stub already made for the same title is reused, keeping one entry per name.
                Location exitLocation = findLocation(item.getTitle());
                if (exitLocation == null) {
                    exitLocation = new Location();
                    exitLocation.setName(item.getTitle());
                    exitLocation.setExplored(false);
                    locations.add(exitLocation);
                }
                location.getExits().add(new Exit(direction, exitLocation, 1));
            }
        }
    }

    public void load(Game game) {
        // Calling load again on the same map keeps the nodes from the first pass, because lookups
        // find them.
        currentLocation = buildLocation(game.getScene(),game);
        // Records whether the world's current room allows fast travel.
        unlocked = game.getWorld().currentRoom().isFastTravel();
    }

    public void choose(String choice) {
        presenter.travelTo(choice);
    }

    /**
     * Hit test with strict bounds, so a point on a node's edge matches nothing. When rectangles
     * overlap, the first node in insertion order wins.
     */
    public Location locationAt(int x, int y) {
        for (Location location : locations) {
            if (x > location.getX() &&
                    x < location.getX() + location.getWidth() &&
                    y > location.getY() &&
                    y < location.getY() + location.getHeight())
                return location;
        }
        return null;
    }

    /**
     * Matching ignores case, so "Cellar" and "CELLAR" find the same node. Returns null when no
     * node matches.
     */
    public Location findLocation(String locationName) {
        for (Location location : locations) {
            if (location.getName().compareToIgnoreCase(locationName) == 0)
                return location;
        }
        return null;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void resetHighlights() {
        for (Location location : locations) {
            location.setHighlighted(false);
        }
    }
}
