/*
 * Checks what a fresh MainActivity shows first and how it turns dp into pixels. The first test
 * reads the loading message and the new game button straight after start(), then moves the main
 * looper's clock on and checks that the two have swapped visibility. The second runs with hdpi
 * resources and converts a dp size.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import nz.co.drasadex.horror1redux.R;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTipThenMainMenu() {
        start();
        TextView tip = activity.findViewById(R.id.loading_screen_message);
        assertTrue(tip.isShown());
        String[] tips = {"Fast travel is available from the map if you upgrade to premium",
            "Upgrading to premium supports the developer",
            "The extended version of the game is available when you upgrade to premium",
            "Upgrading to premium will make you cool", "Please upgrade to premium",
            "Did you notice there are no advertisements in this game?", "Upgrading to premium is appreciated",
            "It's nice to support the developer by upgrading to premium",
            "Please leave a rating if you enjoyed the game", "If you like the game, leaving a rating really helps a lot"};
        // Any of these ten lines is accepted, so the test holds whichever one the activity picks.
        assertTrue(Arrays.asList(tips).contains(tip.getText().toString()));
        Button newGame = activity.findViewById(R.id.new_game_button);
        assertFalse(newGame.isShown());

        // Four seconds of looper time carries the screen past the loading message, the same span
        // menu() in AppTest relies on.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(newGame.isShown());
        assertFalse(tip.isShown());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void sizesKeepTheFractionOfTheDensity() {
        start();
        // hdpi has a density of 1.5, so 10 dp gives exactly 15 pixels; rounding the density down
        // to 1 would give 10 and fail.
        assertEquals(15, activity.dpToPixels(10));
    }
}
