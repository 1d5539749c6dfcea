package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

/**
 * Settings' switches: kind 0 the HUD, kind 1 real FPS, kind 2 the HUD volume control.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int kind;

    public SwitchCheckListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FpsPrefs prefs = activity.preferencesHolder;
        switch (kind) {
            case 0:
                // The HUD needs the overlay permission and usage access: while one is missing the
                // switch goes back off and the permission screen opens.
                if (isChecked && !new HudController(activity.getApplicationContext(), activity, false).isReady()) {
                    button.setChecked(false);
                    activity.startActivity(new Intent(activity, PermissionManagerActivity.class));
                    return;
                }
                prefs.putBoolean("HUD_ENABLED", isChecked);
                return;
            case 1:
                if (isChecked && !(ShizukuClient.isServiceReady() && ShizukuClient.hasUsageStatsPermission(activity))) {
                    // Real FPS is not set up yet: the setup screen opens and the switch stays off.
                    button.setChecked(false);
                    activity.startActivity(new Intent(activity, FpsSetupActivity.class));
                    return;
                }
                prefs.putString("FPS_MEASUREMENT_MODE", isChecked ? "REAL_FPS" : "INSTANT_HZ");
                prefs.putBoolean("FPS_ADVANCED_MODE", isChecked);
                return;
            default:
                if (!isChecked) {
                    prefs.putBoolean("HUD_VOLUME_ENABLED", false);
                    return;
                }
                // Restoring the stored state in onResume asks nothing again.
                if (prefs.prefs.getBoolean("HUD_VOLUME_ENABLED", false)) {
                    return;
                }
                // Turning it on is confirmed after a warning; cancelling turns the switch off.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.volume_booster_label)
                        .setMessage(R.string.volume_booster_warning)
                        .setPositiveButton(R.string.volume_booster_confirm, (dialog, which) -> prefs.putBoolean("HUD_VOLUME_ENABLED", true))
                        .setNegativeButton(R.string.volume_booster_cancel, (dialog, which) -> button.setChecked(false))
                        .setOnCancelListener(dialog -> button.setChecked(false))
                        .show();
        }
    }
}
