/*
 * Deletes the named SharedPreferences store, throwing up front on a null context or name.
 */
package unnamed;

import android.content.Context;

public abstract class PreferenceUtils {
    public static final boolean deleteSharedPreferences(Context context, String name)
    {
        context.getClass();
        name.getClass();
        return context.deleteSharedPreferences(name);
    }
}
