/*
 * Hint panel: showHints records how many hints are left and when the next batch arrives, labels
 * the hint button, and rebuilds the hint list as an indented chain of steps. With none left and no
 * premium, refreshCountdown ticks once a second until the wait ends, then asks the controller to
 * reset hints. The hint button sends NEXT or opens the upgrade screen, and close sends DONE.
 * inflate creates the Handler that showHints uses, so it must run first.
 */
package nz.co.drasadex.horror.View.panel;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import story.engine.Step;

import java.util.ArrayList;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class HintsScreen extends BaseScreen {
	
	/**
	 * Posts countdown ticks; created on the thread that runs inflate.
	 */
	Handler handler;
    int hintsRemaining;
    long nextHintTime;

	public HintsScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}
	
	 // Adds the first step whose target is parent, then follows the chain one level deeper.
	 private void addHintRows(final int parent,
			 final int depth,
			 final ArrayList<Step> solution,
             LinearLayout hintList,
             MainActivity activity) {
         // Example: step A with target 0 and order 1, step B with target 1: A is listed flush, B
         // one level down, indented 24dp. Steps not done show ????? instead of their text.
         for(Step step : solution) {
             if (step.getTarget() == parent) {
                 TextView rowText = new TextView(activity);
                 rowText.setText(step.isDone() ? step.getText() : "?????");
                 rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.text_size));
                 ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                         ViewGroup.LayoutParams.MATCH_PARENT,
                         ViewGroup.LayoutParams.WRAP_CONTENT);
                 rowText.setLayoutParams(lp);
                 rowText.setPadding(depth * activity.dpToPixels(24),
                         0,
                         0,
                         activity.dpToPixels(16));
                 hintList.addView(rowText);
                 addHintRows(step.getOrder(), depth + 1, solution, hintList, activity);
                 // Only the first match per parent is shown; the chain ends when no step targets
                 // the current order.
                 break;
             }
         }
     }

	private void refreshCountdown() {
		// While the activity is suppressed no tick is rescheduled, so the countdown stops until
		// showHints starts it again.
		if (activity != null && !activity.isSuppressed()) {
			long now = System.currentTimeMillis();
			// A nextHintTime of 0 means no wait is set and goes straight to resetHints.
			if (nextHintTime != 0 && now <= nextHintTime) {
				// Whole seconds, rounded down: 4500 ms left shows 4.
				long seconds = (nextHintTime - now) / 1000;
				Button getHint = activity.findViewById(R.id.hints_remaining);
				if (getHint != null) {
					getHint.setText(seconds + " SECS TILL NEXT HINTS");
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshCountdown();
					}
				}, 1000);
			} else {
				getController().resetHints();
			}
		} }

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		handler = new Handler();
		{
			Button button = activity.findViewById(R.id.hints_close);
			if (button != null) {
				button.setOnClickListener(new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(final View view) {
						getController().handleInput("DONE");
					}
				});
			}
		}
		{
			Button button = activity.findViewById(R.id.hints_remaining);
			if (button != null) {
				button.setOnClickListener(new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(final View view) {
						MainActivity mainActivity = activity;
						// Premium users may always ask for another hint, whatever the count.
						if (hintsRemaining > 0 || mainActivity.getBilling().isPremium()) {
							getController().handleInput("NEXT");
						} else {
							mainActivity.showUpgradeScreen();
						}
					}
				});
			}
		}
	}

	public void showHints(int hintsRemaining,
			long nextHintTime,
			ArrayList<Step> solution) {
		// Stored for the click handler and the countdown, which read these later.
		this.hintsRemaining = hintsRemaining;
		this.nextHintTime = nextHintTime;
		MainActivity mainActivity = activity;
		if (mainActivity != null) {
			Button button = mainActivity.findViewById(R.id.hints_remaining);
			if (button != null) {
				if (mainActivity.getBilling().isPremium()) {
					button.setText("NEXT HINT");
				} else if (hintsRemaining <= 0) {
					// Only one countdown runs: one from an earlier showing is dropped first.
					handler.removeCallbacksAndMessages(null);
					refreshCountdown();
				} else {
					button.setText(hintsRemaining + " HINTS LEFT");
				}
			}
			LinearLayout hintList = mainActivity.findViewById(R.id.hints_list);
			if (hintList != null) {
				hintList.removeAllViews();
				// Listing starts at parent 0, the root of the step chain.
				addHintRows(0, 0, solution, hintList, mainActivity);
			}
		}
	}

}
