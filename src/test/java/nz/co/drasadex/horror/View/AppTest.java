package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Runs MainActivity as a player would: taps by name through the launcher's Play.tap and reads the
 * panel through Play.screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void device() {
        // The presenter is static and survives the activity, so each test clears it to begin
        // without game state from the one before.
        MainActivity.presenter = null;
        // 4 GiB free, as on a device with room for saves
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void unpaid() {
        // Ownership set with setOwned lasts beyond a single test, so each test ends unpaid and a
        // purchase cannot leak into the next test.
        BillingClient.setOwned("premium", false);
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // setup() leaves work posted during startup on the main looper; idling runs it so the
        // first screen is drawn before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps each name in turn, letting 4 s pass after each, and returns the screen. */
    protected String play(String... names) {
        for (String name : names) {
            assertTrue("no " + name + " on\n" + Play.screen(activity), Play.tap(activity, name));
            // Four seconds is enough for the loading screen to pass, so a screen posted with a
            // delay after a tap is shown before the next tap.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        }
        return Play.screen(activity);
    }

    /** A fresh start, past the loading screen to the main menu. */
    protected String menu() {
        start();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return Play.screen(activity);
    }

    /** From a fresh start, through the menu into the story of a tier. */
    protected String newGame(String tier) {
        menu();
        return play("NEW GAME", "CONTINUE", tier);
    }
}
