/*
 * Forwards a click to onDebouncedClick unless the same view was clicked within the last 500 ms. A
 * weak map keys the timestamps by view.
 */
package nz.co.drasadex.horror.View;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private Map<View, Long> viewTimestamps = new WeakHashMap<>();

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {

        Long previous = viewTimestamps.get(view);
        long timestamp = SystemClock.uptimeMillis();
        // The time is stored even for ignored clicks, so taps every 300 ms keep extending the
        // window and only the first one passes.
        viewTimestamps.put(view, timestamp);

        if (previous == null || timestamp - previous > 500) {
            onDebouncedClick(view);
        }
    }

}
