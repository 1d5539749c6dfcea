package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: the `<package>_preferences` file that the services, workers and widget also open. */
public final class FpsPrefs {

    public final SharedPreferences prefs;

    public FpsPrefs(Context context, int kind) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public final void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Adds n to the counter stored under key, such as a `credit_` entry. */
    public final void addCredit(int n, String key) {
        putInt(prefs.getInt(key, 0) + n, key);
    }
}
