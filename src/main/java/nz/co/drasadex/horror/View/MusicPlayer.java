package nz.co.drasadex.horror.View;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import story.engine.Host;

import java.util.concurrent.Semaphore;

/**
 * Each instance owns one looping MediaPlayer, but all instances share one static looper thread,
 * and every player call is posted to it through the handler.
 */
public class MusicPlayer {

    private static Thread thread;
    private static Handler handler;
    private static Semaphore threadReady;

    private MediaPlayer player;
    private PlayerState state = PlayerState.UNINITIALIZED;
    private boolean playing = false;
    private Host logger;

    private enum PlayerState {
        UNINITIALIZED,
        INITIALIZED,
        PLAYING,
        STOPPED
    }

    public MusicPlayer(final MainActivity activity, final int track, final Host logger) {

        // Save the logger
        this.logger = logger;

        // Start the thread if it hasn't been started already
        if (MusicPlayer.thread == null) {
            logger.log("Starting media player thread");
            startThread();
        }

        // Initialize the media player on the handler
        logger.log("Initializing media player");
        MusicPlayer.handler.post(() -> createPlayer(activity, track, logger));
    }

    private void createPlayer(final MainActivity activity, final int track, final Host logger) {

        // Create the player
        try {
            // A creation failure is logged, and the state still moves to INITIALIZED.
            player = MediaPlayer.create(activity, track);
            player.setLooping(true);
        } catch (Exception e) {
            logger.log("Error creating media player: " + e.toString());
        }

        // Update the state
        state = PlayerState.INITIALIZED;
    }

    /**
     * A player from create is already prepared, so only a stopped player is prepared again before
     * it starts.
     */
    private void startPlayback() {

        // Play the track
        if (state != PlayerState.PLAYING) {
            try {

                // Prepare the track
                if (state == PlayerState.STOPPED)
                    player.prepare();

                // Start the track
                player.start();
                state = PlayerState.PLAYING;
            } catch (Exception e) {
                logger.log("Error starting media player: " + e.toString());
            }
        }
    }

    private void stopPlayback() {
        if (state == PlayerState.PLAYING) {
            try {
                player.stop();
            } catch (Exception e) {
                logger.log("Error stopping media player: " + e.toString());
            }
            state = PlayerState.STOPPED;
        }
    }

    private void startThread() {

        // Create the semaphore
        threadReady = new java.util.concurrent.Semaphore(0);

        // Create the thread
        thread = new Thread() {
            public void run() {
                try {

                    // Create a new looper state and associate it with the current thread
                    Looper.prepare();

                    // Create the handler
                    handler = new Handler();

                    // Signal the thread is ready
                    threadReady.release();

                    // Run the queue forever
                    Looper.loop();
                } catch (Throwable t) {
                    logger.log("Error starting media player thread: " + t.toString());
                    threadReady.release();
                }
            }
        };

        // Start the thread
        thread.start();

        // Wait for the thread to be ready
        try {
            // The semaphore is released both on success and in the error path, so this wait ends
            // even when thread setup fails.
            threadReady.acquire();
        } catch (InterruptedException e) {
        }
    }

    public boolean isPlaying() {
        // This reflects the last requested state; it is set at once while the actual start or stop
        // runs later on the player thread.
        return playing;
    }

    public void play() {
        handler.post(() -> startPlayback());
        playing = true;
    }

    public void stop() {
        handler.post(() -> stopPlayback());
        playing = false;
    }

    /**
     * Posted to the same queue, so it runs after any play or stop already queued.
     */
    public void release() {
        handler.post(() -> {
            if (player != null)
                player.release();
        });
    }
}
