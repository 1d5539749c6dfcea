package unnamed;

import android.util.Log;

/** The app's event log: events go to logcat; no analytics service is in the app. */
public final class Analytics {

    public static void logEvent(String event, String... params) {
        Log.i("Analytics", event + " " + String.join(" ", params));
    }

    public static void logEventWithParam(String event, String screen, String param) {
        logEvent(event, screen, param);
    }
}
