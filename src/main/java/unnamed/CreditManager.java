package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-shot deep-link credits, stored as ints under "credit_" + name in the app's preferences (the
 * push service, workers and session timer write them there).
 */
public final class CreditManager {
    public final SharedPreferences prefs;

    public CreditManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Uses up one credit: true when there was one. */
    public boolean hasCredit(String name) {
        int count = prefs.getInt("credit_" + name, 0);
        if (count <= 0) {
            return false;
        }
        prefs.edit().putInt("credit_" + name, count - 1).apply();
        return true;
    }

    public void grant(int n, String name) {
        prefs.edit().putInt("credit_" + name, prefs.getInt("credit_" + name, 0) + n).apply();
    }

    /** Clears the credit. */
    public void markUsed(String name) {
        prefs.edit().remove("credit_" + name).apply();
    }
}
