package unnamed;

import android.content.Intent;
import android.widget.RadioGroup;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

/**
 * Settings' FPS source: real FPS (through Shizuku), the display refresh rate, or the legacy
 * measurement. Stored like the Monitor tab stores it, so the FPS overlay reads the same choice.
 */
public final class RateSourceCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int kind;

    public RateSourceCheckListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String mode;
        if (checkedId == R.id.hud_rate_source_real_settings) {
            if (!(ShizukuClient.isServiceReady() && ShizukuClient.hasUsageStatsPermission(activity))) {
                // Real FPS still needs its setup: the choice is applied by onResume once it is
                // ready, and the previous one is kept until then.
                activity.pendingFpsMode = activity.getFpsMeasurementMode();
                activity.fpsModeUserSelected = true;
                activity.startActivity(new Intent(activity, FpsSetupActivity.class));
                return;
            }
            mode = "REAL_FPS";
        } else if (checkedId == R.id.hud_rate_source_takt_settings) {
            mode = "TAKT_LEGACY";
        } else if (checkedId == R.id.hud_rate_source_hz_settings) {
            mode = "INSTANT_HZ";
        } else {
            return;
        }
        FpsPrefs prefs = activity.preferencesHolder;
        prefs.putString("FPS_MEASUREMENT_MODE", mode);
        prefs.putBoolean("FPS_MEASUREMENT_MODE_USER_SELECTED", true);
        prefs.putBoolean("FPS_ADVANCED_MODE", "REAL_FPS".equals(mode));
        // A running FPS overlay restarts in the new mode: it stops, and is started again 250 ms
        // later, as the Monitor tab does.
        if (prefs.prefs.getBoolean("FPS_STATUS", false)) {
            activity.startService(new Intent(activity, FpsService.class).setAction("com.eltevel.gamebooster.action.RESTART_FPS_MODE"));
            group.postDelayed(() -> activity.startForegroundService(new Intent(activity, FpsService.class)), 250L);
        }
    }
}
