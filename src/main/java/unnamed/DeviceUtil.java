package unnamed;

import android.content.Context;

/**
 * The FPS measurement mode chosen in Settings or the Monitor tab.
 */
public final class DeviceUtil {

    /**
     * The stored FPS_MEASUREMENT_MODE (REAL_FPS, INSTANT_HZ or TAKT_LEGACY), or "" when none was
     * chosen yet.
     */
    public static String readFpsModeOverride(Context context) {
        String mode = new FpsPrefs(context, 13).prefs.getString("FPS_MEASUREMENT_MODE", "");
        return mode == null ? "" : mode;
    }
}
