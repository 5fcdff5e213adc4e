/*
 * Covers the screens around play: choice panels, the hints panel with its limit and timer, the map
 * and fast travel, the credits links, the tutorial, and drawing while paused. Most tests begin
 * with inHall, and some grant premium first. A few call MainActivity or the static presenter
 * directly to reach cases a tap can't, such as a shorter choice list or input that arrives while
 * the activity is paused.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import story.engine.Choice;
import story.engine.Choices;

/** The screens around play: story, choices, hints, map, credits, tutorial, pausing. */
public class ScreensTest extends AppTest {

    /**
     * Starts a game of the tier, enters, dismisses the tutorial with OK and walks north, returning
     * the hall screen.
     */
    private String inHall(String tier) {
        newGame(tier);
        return play("ENTER", "OK", "WALK", "NORTH");
    }

    @Test
    public void choicesShowEachChoiceAndContinueWhereThePickedOneLeads() {
        inHall("STANDARD");
        // Until a door is picked, the row ends after the two doors with no CONTINUE.
        String doors = play("WALK", "UP", "WALK", "NORTH");
        assertTrue(doors, doors.contains("Two Doors\nTwo doors stand before you, one red and one black."));
        assertTrue(doors, doors.contains("[RED DOOR] [BLACK DOOR] \n"));
        // Picking a door shows its text and adds CONTINUE while both doors stay tappable. RED then
        // CONTINUE goes through the red door, so the latest pick is the one followed.
        String black = play("BLACK DOOR");
        assertTrue(black, black.contains("It is cold to the touch, and something scratches behind it.\n[RED DOOR] [BLACK DOOR] [CONTINUE]"));
        String red = play("RED DOOR", "CONTINUE");
        assertTrue(red, red.contains("Nursery\nA rocking horse rocks by itself."));
        // Returning shows the choice again with a new text, and once more no CONTINUE.
        String again = play("WALK", "SOUTH", "WALK", "NORTH");
        assertTrue(again, again.contains("You may open only one.\n[RED DOOR] [BLACK DOOR] \n"));
    }

    @Test
    public void aShorterChoiceListDropsTheLeftoverButtons() {
        inHall("STANDARD");
        play("WALK", "UP", "WALK", "NORTH");
        // A one-item list replaces the two doors, and the screen must end with STAY alone, so the
        // second door button from before is not drawn.
        Choices one = new Choices();
        Choice stay = new Choice();
        stay.setName("Stay");
        one.getItems().add(stay);
        activity.showChoices(one);
        assertTrue(Play.screen(activity).endsWith("\n[STAY] \n"));
    }

    /** The engine and the hints panel read the clock that the main looper's idling moves on. */
    @Test
    @Config(instrumentedPackages = {"story.engine", "nz.co.drasadex.horror.View.panel"})
    public void hintsRevealOneAtATimeThenWaitForTheDeadline() {
        inHall("STANDARD");
        String hints = play("MENU", "HINTS");
        // Five hints start hidden, and the standard tier allows two reveals.
        assertTrue(hints, hints.contains("?????\n?????\n?????\n?????\n?????\n[2 HINTS LEFT] [DONE]"));
        String first = play("2 HINTS LEFT");
        assertTrue(first, first.contains("Read the note on the porch.\n?????\n"));
        // The regex accepts any count from 290 to 299 seconds, because each tap's idling has
        // already moved the clock.
        String none = play("1 HINTS LEFT");
        assertTrue(none, none.contains("Give the Bible to the priest, then ask him about the dark.\n?????\n"));
        assertTrue(none, none.matches("(?s).*\\[29\\d SECS TILL NEXT HINTS\\].*"));
        // The countdown label is rebuilt from the screen so it can be tapped; tapping it opens the
        // upgrade offer.
        assertTrue(play("29" + none.split("\\[29")[1].charAt(0) + " SECS TILL NEXT HINTS").contains("$2.99 USD"));
        play("CANCEL");
        // Five minutes of looper time passes the deadline, and the two reveals come back without
        // any tap.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue(Play.screen(activity).contains("[2 HINTS LEFT] [DONE]"));
        assertTrue(play("DONE").contains("Hall\n"));
    }

    @Test
    public void premiumHintsHaveNoLimit() {
        BillingClient.setOwned("premium", true);
        inHall("PREMIUM");
        // With premium the button is NEXT HINT. After three reveals, the third hint shows with two
        // still hidden and the button remains.
        String hints = play("MENU", "HINTS", "NEXT HINT", "NEXT HINT", "NEXT HINT");
        assertTrue(hints, hints.contains("Push the bookcase in the study to find the way down.\n?????\n?????\n[NEXT HINT] [DONE]"));
    }

    @Test
    public void theMapShowsExploredPlacesAndFastTravelNeedsPremium() {
        inHall("STANDARD");
        // The map lists places in a fixed order, showing unvisited ones as ???. Here the Chapel,
        // Hall and Porch have been visited.
        String map = play("WALK", "EAST", "MAP");
        assertTrue(map, map.contains("place: Chapel\nplace: Hall\nplace: ???\nplace: Porch\nplace: ???\n[BACK]"));
        // In the standard tier, tapping a place gives the premium notice, and BACK returns to the
        // current scene.
        String refused = play("HALL");
        assertTrue(refused, refused.contains("== Fast Travel ==\nFast travel is only available in premium versions of this game."));
        play("OK");
        assertTrue(play("BACK").contains("Chapel\n"));
    }

    @Test
    public void premiumFastTravelOpensOnceUnlockedToVisitedPlaces() {
        BillingClient.setOwned("premium", true);
        inHall("PREMIUM");
        // Even with premium, fast travel is disabled until the Bible is given to the priest.
        String locked = play("WALK", "EAST", "MAP", "HALL");
        assertTrue(locked, locked.contains("== Fast Travel ==\nFast travel is currently disabled."));
        play("OK", "BACK");
        play("GIVE", "(INVENTORY)", "BIBLE", "PRIEST", "MAP");
        // Travel is refused for the unvisited STUDY and asks for confirmation for the visited
        // PORCH.
        String unvisited = play("STUDY");
        assertTrue(unvisited, unvisited.contains("You can only fast travel to locations that you have already visited."));
        play("OK");
        String asked = play("PORCH");
        assertTrue(asked, asked.contains("Are you sure you want to travel to Porch?\n[YES] [NO]"));
        assertTrue(play("YES").contains("Porch\nYou stand on the sagging porch"));
    }

    @Test
    public void theCreditsLinkOutAndReturnToTheMenuWithTheGameReset() {
        inHall("STANDARD");
        // The route leads down through the cellar to the crypt, and opening the coffin ends on the
        // credits.
        String credits = play("WALK", "WEST", "PUSH", "BOOKCASE", "WALK", "DOWN", "WALK", "NORTH", "WALK", "EAST",
            "WALK", "NORTH", "OPEN", "COFFIN");
        assertTrue(credits, credits.contains("[RATE] [FACEBOOK] [TWITTER] [MAIN MENU]"));
        play("RATE");
        assertEquals(Uri.parse("market://details?id=nz.co.drasadex.horror1redux"),
            shadowOf(activity).getNextStartedActivity().getData());
        play("FACEBOOK");
        assertEquals("https://www.facebook.com/exampledev", shadowOf(activity).getNextStartedActivity().getDataString());
        play("TWITTER");
        assertEquals("https://twitter.com/exampledev", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once activities are checked, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market link has no handler and only the web store address
        // has a browser, so RATE now opens the web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nz.co.drasadex.horror1redux"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        play("RATE");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        String menu = play("MAIN MENU");
        assertTrue(menu, menu.contains("[NEW GAME] [CONTINUE] [UNLOCK] [RATE] [MUTE]"));
        // CONTINUE from the menu lands in the Crypt.
        assertTrue(play("CONTINUE").contains("Crypt\n"));
    }

    @Test
    public void theTutorialStaysHiddenOnceDismissed() {
        newGame("STANDARD");
        // The tutorial's OK shows on the first entry only. A new presenter and a new game still
        // skip it, so the dismissal is stored outside the presenter.
        assertTrue(play("ENTER").contains("[OK]"));
        assertFalse(play("OK").contains("[OK]"));
        MainActivity.presenter = null;
        newGame("STANDARD");
        assertFalse(play("ENTER").contains("[OK]"));
    }

    @Test
    public void aPausedActivityIsNotDrawnUntilItResumes() {
        String hall = inHall("STANDARD");
        // While paused, input reaches the presenter but the screen keeps the hall text; resuming
        // draws the pending WALK list.
        controller.pause();
        MainActivity.presenter.handleInput("WALK");
        assertEquals(hall, Play.screen(activity));
        controller.resume();
        assertTrue(Play.screen(activity).contains("[UP] [NORTH] [WEST] [EAST] [SOUTH] [(CANCEL)]"));
    }
}
