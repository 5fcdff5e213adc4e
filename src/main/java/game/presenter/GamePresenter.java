/*
 * Connects the story engine's Game to a GameView. User actions such as start, continue, input,
 * travel, hints, map, save and quit go to the Game, and refreshView then reads the game's current
 * view mode. From that mode it tells the attached view which screen to show and what data to fill
 * it with. A suppressed flag stops redraws while the view cannot be drawn, and clearing the flag
 * redraws at once. attachView must come before any call that redraws, because refreshView calls
 * the view directly. lastLocationName is kept between location redraws so the view learns whether
 * the player stayed in the same place.
 */
package game.presenter;

import story.engine.Game;
import story.engine.Host;
import story.engine.Room;
import story.engine.Scene;
import story.engine.Storage;
import story.engine.Tier;

public class GamePresenter {
    private GameView view;
    private Game game;
    /**
     * When true, refreshView does nothing and handleInput and travelTo skip their redraw; the game
     * state still changes.
     */
    private boolean suppressed;
    /**
     * Display name from the previous location redraw, compared case-insensitively to detect a
     * repeat of the same place.
     */
    private String lastLocationName;
    private Host host;
    
    public GamePresenter(Host host, Storage storage, boolean longList) {
        this.host = host;
        game = new Game(host,storage, longList);
    }

    /**
     * Only switches the screen for the game's current view mode. UNASSIGNED shows the main menu,
     * offering a saved game if the game has a save or a world is already loaded.
     */
    private void renderView() {
        switch (game.getView()) {
            case CHOICES_VIEW:
                view.showChoicesView();
                break;
            case UNASSIGNED:
                view.showMenu(game.hasSave() || game.getWorld() != null);
                break;

            case STORY_VIEW:
                view.showStoryView();
                break;

            case LOCATION_VIEW:
                view.showLocation();
                break;

            case CREDITS_VIEW:
                view.showCredits();
                break;
            case HINTS_VIEW:
                view.showHintsView();
                break;
            case MAP_VIEW:
                view.showMap();
                break;
        }
    }

    /**
     * sameLocation is worked out before lastLocationName is overwritten. For example, moving from
     * "Hall" to "hall" counts as the same place and is passed to showLocationDetails as true.
     */
    private void updateLocationView() {
        host.logEvent("updateLocationView: "+game.getScene().getDisplayName());
        boolean sameLocation=game.getScene().getDisplayName().equalsIgnoreCase(lastLocationName);
        lastLocationName=game.getScene().getDisplayName();
        view.showLocationName(game.getScene().getDisplayName());
        view.showLocationDetails(game.getOutput(), sameLocation);
        view.showLocationItems(game.getOptions());
    }

    public boolean canContinue() {
        return game.hasFreeSpace();
    }

    public void continueGame() {
        game.resumeSavedGame();
        refreshView();
    }

    public void travelTo(String location) {
        // Only a location that resolves to a scene is acted on; unknown locations change nothing
        // and do not redraw.
        Scene scene = game.getWorld().findScene(location);
        if (scene != null) {
            // Movement goes through the inventory's enterLocation with the raw location string,
            // not the resolved scene.
            game.getInventory().enterLocation(game,location);
            if(!suppressed)
                refreshView();
        }
    }

    /**
     * Builds a new map on each call, starting at the current scene. The map keeps this presenter,
     * so choosing a location on it calls travelTo.
     */
    public LocationMap buildMap() {
        LocationMap map=new LocationMap(this);
        map.load(game);
        return map;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void startGame(Tier tier) {
        game.startPremium(tier);
        refreshView();
    }

    public void handleInput(String input) {
        game.handleInput(input);
        if(!suppressed)
            refreshView();
    }

    public void quitToMenu() {
        game.reset();
        refreshView();
    }
    public void resetHints() {
        game.resetHints();
        refreshView();
    }
    /**
     * Works in two passes: renderView picks the screen, then this switch fills it with data for
     * the location, story, choices and hints modes; the other modes need only the screen switch.
     */
    public void refreshView() {
        if(!isSuppressed()) {
            renderView();
            switch (game.getView()) {
                case LOCATION_VIEW:
                    updateLocationView();
                    break;
                case STORY_VIEW:
                    view.showStoryText(game.getStory());
                    break;

                case CHOICES_VIEW:
                    view.showChoices(game.getWorld().findCurrentChoice());
                    break;
                case HINTS_VIEW:
                    // Hint data comes from the world's current room, not from the scene.
                    Room room = game.getWorld().currentRoom();
                    view.showHints(room.getHintsRemaining(), room.getNextHintTime(), room.getSteps());
                break;
            }
        }
    }

    public void saveGame() {
        // Saves only when the game reports it is ready, but the redraw runs either way.
        game.autoSaveIfReady();
        refreshView();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        // Turning suppression off redraws at once, so the view catches up with changes made while
        // it was hidden.
        if(!suppressed)
            refreshView();
    }

    public void attachView(GameView appView) {
        view = appView;
        // Draws the current state straight away on the newly attached view.
        refreshView();
    }

    public void showHint() {
        game.showHint();
        refreshView();
    }
    public void showMap() {
        game.showMap();
        refreshView();
    }
}
