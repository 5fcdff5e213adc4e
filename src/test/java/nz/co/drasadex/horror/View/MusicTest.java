/*
 * Checks that muting stops the background music, unmuting starts it, and the choice survives a
 * pause, a resume and a new presenter. player() reads the state through reflection: it idles the
 * looper behind MusicPlayer's static handler so queued work runs, then asks the shadow of the
 * wrapped MediaPlayer for its state.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Handler;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class MusicTest extends AppTest {

    /** The player's state once the music thread has caught up. */
    private ShadowMediaPlayer.State player() {
        // Idling this looper first runs whatever is queued on it, so the state reflects the last
        // tap.
        Handler music = ReflectionHelpers.getStaticField(MusicPlayer.class, "handler");
        shadowOf(music.getLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(activity.musicPlayer, "player");
        return shadowOf(player).getState();
    }

    @Test
    public void muteStopsThePlayerAndTheChoiceIsKept() {
        // Every source gets a 60000 ms media info with no preparation delay, so the shadow player
        // can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(menu().contains("[MUTE]"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player());
        assertTrue(play("MUTE").contains("[UNMUTE]"));
        assertEquals(ShadowMediaPlayer.State.STOPPED, player());

        controller.pause();
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player());
        // With the presenter cleared, menu() builds a new one, so UNMUTE still showing means the
        // mute choice is kept outside the presenter.
        MainActivity.presenter = null;
        assertTrue(menu().contains("[UNMUTE]"));
        assertTrue(play("UNMUTE").contains("[MUTE]"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player());

        // The in-game MENU has its own MUTE and UNMUTE, and they drive the same player.
        play("NEW GAME", "CONTINUE", "STANDARD", "ENTER", "OK");
        assertTrue(play("MENU").contains("[MUTE]"));
        assertTrue(play("MUTE").contains("[UNMUTE]"));
        assertEquals(ShadowMediaPlayer.State.STOPPED, player());
        assertTrue(play("UNMUTE").contains("[MUTE]"));
        // With the music unmuted, pausing still stops it and resuming starts it again.
        controller.pause();
        assertFalse(activity.isMusicPlaying());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player());
    }
}
