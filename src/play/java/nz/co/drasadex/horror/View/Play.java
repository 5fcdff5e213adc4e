/*
 * Drives the game through a JUnit test so that Robolectric can host the activity: main runs the
 * test class, and play reads commands in a loop. Each command goes to tap, which tries an open
 * dialog first, then the map's places, then the panel's buttons. screen renders that same panel
 * through collect's recursive walk of the fragment container. Places are read by reflection from
 * fields named map and locations, so renaming those fields breaks both tapping places and listing
 * them.
 */
package nz.co.drasadex.horror.View;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import game.presenter.Location;
import game.presenter.LocationMap;
import nz.co.drasadex.horror1redux.R;

/**
 * The start: runs MainActivity in Robolectric, the app's host here, and plays it from standard
 * input. Each line taps the visible button (or open dialog's button) with that text, ignoring case;
 * on the map, a place's name taps that place; "shot FILE.png" saves a picture of the screen. After
 * each line the main looper runs what has come due within 4 s, then the visible panel is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    /**
     * Runs the test through JUnit rather than calling play directly, because only
     * RobolectricTestRunner sets up the simulated Android environment the activity needs.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // Exits with 0 when the test passed and 1 otherwise, so a script feeding the game can tell
        // a failure from a normal end of input.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        // The device's part: storage for the data directory and media info for the music.
        File data = Environment.getDataDirectory();
        // Mirrors the real disk holding the working directory into the simulated data directory's
        // stats. Each byte count is divided by ShadowStatFs.BLOCK_SIZE, so any remainder smaller
        // than one block is dropped.
        File real = new File(System.getProperty("user.dir"));
        ShadowStatFs.registerStats(data, (int) (real.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (real.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (real.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // Every media source reports a 180000 ms duration and no preparation delay, so the
        // shadowed players for the music can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        // setup() takes the activity through its creation and resume steps, so its views exist
        // before the first screen is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        System.out.print(screen(activity));
        // Starts empty, so the first pass taps nothing and only idles the looper and prints the
        // screen again. Later lines come from the while condition, which ends the loop at end of
        // input.
        String line = "";
        do {
            line = line.trim();
            // "shot " is five characters long, so substring(5) leaves the file name. For example,
            // "shot  a.png" trims to "a.png". A bare "shot" fails this test and is tried as a tap
            // instead.
            if (line.startsWith("shot "))
                shot(activity, line.substring(5).trim());
            else if (!line.isEmpty() && !tap(activity, line))
                System.out.println("(nothing to tap: " + line + ")");
            // Runs the main looper's tasks that come due within the next 4 seconds of simulated
            // time, so delayed UI work lands before the screen is printed.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            System.out.print(screen(activity));
            System.out.flush();
        } while ((line = input.readLine()) != null);
    }

    /**
     * Only the most recently created AlertDialog counts, and only while it is showing. An older
     * dialog still open under a newer, dismissed one is not seen.
     */
    private static AlertDialog openDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps what a player would tap for this line; false when nothing on screen has that name. */
    static boolean tap(MainActivity activity, String text) {
        // An open dialog takes the whole line. If none of its buttons match, tap returns false
        // without looking at the map or the panel under it.
        AlertDialog dialog = openDialog();
        if (dialog != null) {
            for (Button button : buttons(dialog)) {
                if (button.getText().toString().equalsIgnoreCase(text))
                    return button.performClick();
            }
            return false;
        }
        // The map is tried only while it is shown. A name that matches no place falls through to
        // the panel buttons.
        MapView map = activity.findViewById(R.id.map_view);
        if (map.isShown()) {
            // Draws the map once onto a throwaway bitmap of its own size before its places are
            // read. The map's width and height must be positive here, because createBitmap rejects
            // a zero size.
            map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
            LocationMap locations = ReflectionHelpers.getField(map, "map");
            // Matches any place by its real name, including unexplored places that screen prints
            // as "???".
            for (Location place : places(locations)) {
                if (place.getName().equalsIgnoreCase(text)) {
                    // Touches the centre of the place's rectangle. For example, a place at x 100
                    // with width 40, and y 20 with height 10, is touched at (120, 25).
                    float x = place.getX() + place.getWidth() / 2f, y = place.getY() + place.getHeight() / 2f;
                    long now = SystemClock.uptimeMillis();
                    // A down event and then an up event at the same point, 50 ms apart in event
                    // time, make one tap for the map's touch handling.
                    map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return true;
                }
            }
        }
        // collect is reused here only for its button list; the texts are thrown away. Buttons come
        // in tree order, so the first match in the order the screen shows them wins.
        List<View> buttons = new ArrayList<>();
        collect(activity.findViewById(R.id.fragment_container), new ArrayList<>(), buttons);
        for (View button : buttons) {
            if (label(button).equalsIgnoreCase(text))
                return button.performClick();
        }
        return false;
    }

    /** The dialog's shown buttons, positive first. */
    private static List<Button> buttons(AlertDialog dialog) {
        // Positive is checked before negative, so it is listed and matched first. A neutral button
        // is never included.
        List<Button> buttons = new ArrayList<>();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.isShown())
                buttons.add(button);
        }
        return buttons;
    }

    private static List<Location> places(LocationMap map) {
        // Reads the LocationMap's field named locations by reflection. A null map gives an empty
        // list rather than failing.
        return map == null ? new ArrayList<>() : ReflectionHelpers.getField(map, "locations");
    }

    private static String label(View button) {
        // Image buttons are named by their content description and other buttons by their text.
        // collect only adds ImageButton or Button views, so the cast holds. A null label becomes
        // "", which only an empty line could match, and play never taps an empty line.
        CharSequence text = button instanceof ImageButton ? button.getContentDescription() : ((Button) button).getText();
        return text == null ? "" : text.toString();
    }

    private static void collect(View view, List<String> texts, List<View> buttons) {
        // A view that is not VISIBLE is skipped with its whole subtree. Each ancestor is checked
        // on the way down, so a hidden parent hides all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A MapView is listed as its places instead of being descended into. Unexplored places
        // print as "???".
        if (view instanceof MapView) {
            for (Location place : places(ReflectionHelpers.getField(view, "map")))
                texts.add("place: " + (place.isExplored() ? place.getName() : "???"));
        } else if (view instanceof ImageButton || view instanceof Button) {
            buttons.add(view);
        } else if (view instanceof TextView) {
            // Empty TextViews are skipped, so blank labels add no empty lines.
            if (((TextView) view).getText().length() > 0)
                texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts, buttons);
        }
    }

    /** The visible panel: its texts a line each, its buttons in brackets, then an open dialog. */
    static String screen(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        List<View> buttons = new ArrayList<>();
        collect(activity.findViewById(R.id.fragment_container), texts, buttons);
        // Each screen starts with a dashed separator line. The button row ends with a newline even
        // when no button is visible.
        StringBuilder out = new StringBuilder("----------------------------------------\n");
        for (String text : texts)
            out.append(text).append('\n');
        for (View button : buttons)
            out.append('[').append(label(button)).append("] ");
        out.append('\n');
        AlertDialog dialog = openDialog();
        if (dialog != null) {
            // Title and message come from the dialog's Robolectric shadow, since AlertDialog has
            // no public getters for them.
            out.append("== ").append(shadowOf(dialog).getTitle()).append(" ==\n");
            out.append(shadowOf(dialog).getMessage()).append('\n');
            for (Button button : buttons(dialog))
                out.append('[').append(button.getText()).append("] ");
            out.append('\n');
        }
        return out.toString();
    }

    /**
     * Draws the whole decor view into a bitmap the size of the window and writes it as PNG, where
     * the quality value 100 has no effect. A relative file name resolves against the working
     * directory. A write failure escapes play as an IOException, which fails the test and ends the
     * session.
     */
    private static void shot(MainActivity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }
}
