/*
 * Checks each tier's opening story screen and its ENTER button into the porch. The premium tier
 * shows a notice instead of the story until BillingClient.setOwned grants premium. Once it is
 * owned, the walk through the black door reaches the Attic, whose EAST exit leads to the Widow's
 * Walk.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

public class StoryTest extends AppTest {

    @Test
    public void standardOpensOnItsStoryScreenWhoseButtonLeadsIntoThePorch() {
        String story = newGame("STANDARD");
        assertTrue(story, story.contains("The Letter\n'Come to the Hollow House,'"));
        assertTrue(story, story.contains("[ENTER]"));
        String porch = play("ENTER");
        assertTrue(porch, porch.contains("Porch\nYou stand on the sagging porch"));
        assertTrue(porch, porch.contains("[WALK] [LOOK] [TAKE] [OPEN] [PUSH] [READ] [TALK] [GIVE] [USE]"));
    }

    @Test
    public void premiumLoadsTheExtendedStoryOnlyOnceOwned() {
        // Unowned, PREMIUM stops at the notice with no ENTER; NO leaves it before ownership is
        // granted and newGame starts again.
        String refused = newGame("PREMIUM");
        assertTrue(refused, refused.contains("== Premium Content =="));
        assertFalse(refused, refused.contains("[ENTER]"));

        play("NO");
        BillingClient.setOwned("premium", true);
        newGame("PREMIUM");
        // In the premium story, taking the black door and then CONTINUE and WALK shows the Attic's
        // exits.
        String attic = play("ENTER", "OK", "WALK", "NORTH", "WALK", "UP", "WALK", "NORTH", "BLACK DOOR", "CONTINUE", "WALK");
        assertTrue(attic, attic.contains("Attic\n"));
        assertTrue(attic, attic.contains("[EAST] [DOWN]"));
        // The message is the screen after EAST, and the check reads the screen again.
        assertTrue(play("EAST"), Play.screen(activity).contains("Widow's Walk\n"));
    }
}
