package game.presenter;

import story.engine.Choices;
import story.engine.Message;
import story.engine.Script;
import story.engine.Step;

import java.util.ArrayList;

/**
 * Implemented by the activity. The presenter calls one show*View method to pick the visible panel,
 * then the matching data method to fill it.
 */
public interface GameView {
    void showLocation();
    void showStoryView();

    void showStoryText(Script script);

    void showChoicesView();

    void showCredits();

    void showChoices(Choices choices);

    void showLocationName(String locationName);

    void showMap();

    void showLocationItems(ArrayList<String> items);

    /**
     * hintsRemaining and nextHintTime are passed through unchanged from the current room; hintList
     * is that room's step list.
     */
    void showHints(int hintsRemaining, long nextHintTime, ArrayList<Step> hintList);

    void showHintsView();

    void showMenu(boolean saveGameAvailable);

    /**
     * sameLocation is true when the name matches the previously shown location, ignoring case.
     */
    void showLocationDetails(ArrayList<Message> messages, boolean sameLocation);
}
