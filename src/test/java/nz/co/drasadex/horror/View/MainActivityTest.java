package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import nz.co.drasadex.horror1redux.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshPresenter() {
        MainActivity.presenter = null;
    }

    @Test
    public void startShowsTipThenMainMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = activity.findViewById(R.id.loading_screen_message);
        assertTrue(tip.isShown());
        assertTrue(tip.getText().toString().contains("premium") || tip.getText().toString().contains("rating")
                || tip.getText().toString().contains("advertisements"));
        Button newGame = activity.findViewById(R.id.new_game_button);
        assertFalse(newGame.isShown());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(newGame.isShown());
        assertFalse(tip.isShown());
    }
}
