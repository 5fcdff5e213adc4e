/*
 * Routes the story engine's Host callbacks to Firebase. Errors become non-fatal Crashlytics
 * exceptions, log messages go to the Crashlytics log, and named events go to Analytics.
 */
package nz.co.drasadex.horror.View;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import story.engine.Host;

public class AnalyticsLogger implements Host {

    private final FirebaseAnalytics analytics;

    public AnalyticsLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void reportError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void logEvent(String eventName) {
        // An empty Bundle is passed, so each event carries only its name and no parameters.
        analytics.logEvent(eventName, new Bundle());
    }

    @Override
    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
