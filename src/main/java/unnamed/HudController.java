package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * Checks whether the in-game HUD can run: it needs the overlay permission and usage access. The
 * callers ask the same question under several names.
 */
public final class HudController {
    public final Context context;
    public final Activity activity;

    public HudController(Context context, Activity activity, boolean unused) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isReady() {
        return Settings.canDrawOverlays(context) && ShizukuClient.hasUsageStatsPermission(context);
    }

    public boolean isHudActive() {
        return isReady();
    }

    public boolean isHudReady() {
        return isReady();
    }

    public boolean isSupported() {
        return isReady();
    }

    public boolean isGranted() {
        return isReady();
    }
}
