package app.analytics;

import android.util.Log;

/**
 * Records what the user views: each screen logs an event when it opens.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    /**
     * Screen views are logged as plain events, so both share one log tag.
     */
    public static void trackScreen(String screen) {
        logEvent(screen);
    }
}
