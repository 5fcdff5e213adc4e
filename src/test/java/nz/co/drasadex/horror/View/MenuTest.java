/*
 * Drives the main menu, the new game screens, the storage warning and the upgrade screen by button
 * name. Each test sets up conditions before menu() builds a fresh activity. An empty save_0.dat
 * written through AppFileStore makes a save exist, BillingClient.setOwned grants premium, and
 * ShadowStatFs shrinks free storage. AppTest clears the static presenter before each test and
 * removes ownership after it, so none of this carries into the next test.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/** The main menu, the new game screens and the upgrade screen. */
public class MenuTest extends AppTest {

    @Test
    public void continueShowsOnlyWithASaveAndUnlockOnlyWithoutPremium() throws Exception {
        String fresh = menu();
        // With no save and no premium, the row has UNLOCK but no CONTINUE.
        assertTrue(fresh, fresh.contains("[NEW GAME] [UNLOCK] [RATE] [MUTE]"));
        // An empty file named save_0.dat is enough for the next menu to offer CONTINUE.
        new AppFileStore(activity).openWriter("save_0.dat").close();
        BillingClient.setOwned("premium", true);
        String owned = menu();
        assertTrue(owned, owned.contains("[NEW GAME] [CONTINUE] [RATE] [MUTE]"));
    }

    @Test
    public void newGameGoesThroughTheContentsOrAsksBeforeOverwritingASave() throws Exception {
        menu();
        // With no save, NEW GAME goes straight on to a screen with its own CONTINUE button,
        // separate from the menu's, which leads to the tier choice.
        assertTrue(play("NEW GAME").contains("[CONTINUE]"));
        assertTrue(play("CONTINUE").contains("[STANDARD] [PREMIUM] [BACK]"));
        assertTrue(play("BACK").contains("[NEW GAME] [UNLOCK]"));

        // Once a save exists, NEW GAME asks before overwriting it, and YES continues to the same
        // tier choice.
        new AppFileStore(activity).openWriter("save_0.dat").close();
        menu();
        String asked = play("NEW GAME");
        assertTrue(asked, asked.contains("== Save Game Exists ==\nThe existing save game will be overwritten. Are you sure?\n[YES] [NO]"));
        assertTrue(play("YES").contains("[STANDARD] [PREMIUM] [BACK]"));
    }

    @Test
    public void tooLittleStorageWarnsInsteadOfStarting() throws Exception {
        // At the 4096-byte block size the AppTest comment implies, 100 blocks is 409,600 bytes,
        // too little for the menu to start or continue.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
        // The application context is used because the activity does not exist until menu() builds
        // it.
        new AppFileStore(org.robolectric.RuntimeEnvironment.getApplication()).openWriter("save_0.dat").close();
        menu();
        String newGame = play("NEW GAME");
        assertTrue(newGame, newGame.contains("== Insufficient Storage ==\nThere is not enough internal storage available. "
            + "Please free more space on your device before starting a new game."));
        // OK returns to the menu, where the save offers CONTINUE; continuing gives its own wording
        // of the warning and leaves the menu in place.
        play("OK");
        String continued = play("CONTINUE");
        assertTrue(continued, continued.contains("== Insufficient Storage ==\nThere is not enough internal storage available. "
            + "Please free more space on your device before continuing your game."));
        assertTrue(continued, continued.contains("[NEW GAME] [CONTINUE]"));
    }

    @Test
    public void premiumWithoutPurchaseOffersTheUpgradeWhichEndsUnpaid() {
        menu();
        // Without ownership, PREMIUM shows a notice instead of the story, and OK on it opens the
        // upgrade screen with the price.
        String offer = play("NEW GAME", "CONTINUE", "PREMIUM");
        assertTrue(offer, offer.contains("== Premium Content =="));
        String upgrade = play("OK");
        assertTrue(upgrade, upgrade.contains("$2.99 USD\n[BUY] [CANCEL]"));
        // BUY returns to the menu unpaid: UNLOCK is still offered and isPremium reports false.
        String bought = play("BUY");
        assertTrue(bought, bought.contains("[NEW GAME] [UNLOCK] [RATE] [MUTE]"));
        assertFalse(activity.getBilling().isPremium());
        // UNLOCK on the menu reopens the same upgrade screen, and CANCEL leaves it.
        play("UNLOCK");
        assertTrue(play("CANCEL").contains("[NEW GAME] [UNLOCK] [RATE] [MUTE]"));
    }

    @Test
    public void withoutProductDetailsTheUpgradeShowsAConnectionError() {
        // before the billing service has answered
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).create().get();
        // create() alone skips the start, resume and looper idling that start() in AppTest
        // performs, so there is no price to show.
        activity.showUpgradeScreen();
        String error = Play.screen(activity);
        assertTrue(error, error.contains("== Connection Error ==\nUnable to connect to Google Play."));
    }
}
