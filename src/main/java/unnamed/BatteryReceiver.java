/*
 * Turns battery broadcast extras into text for three of ScanActivity's views: the level as a
 * rounded percentage, the temperature to one decimal place, and the health mapped to a string
 * resource. The activity's text views are used directly, so they have to be set before any
 * broadcast is delivered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

import java.util.Locale;

/**
 * Fills the device check's battery level, temperature and health from each BATTERY_CHANGED
 * broadcast. registered tells onDestroy whether there is anything to unregister.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public final ScanActivity activity;
    public boolean registered = false;

    public BatteryReceiver(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can still arrive while the screen is closing, and its views are left alone
        // then.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // A missing level comes back as -1, which the check below catches; a missing scale
        // defaults to 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The temperature extra is in tenths of a degree Celsius: 312 shows as 31.2.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        // The level is scaled to a percentage before rounding: level 45 of scale 50 shows 90, and
        // level 7 of scale 9 (77.8) shows 78. A missing level, or a zero or negative scale, shows
        // the not-available text instead.
        if (level >= 0 && scale > 0) {
            activity.batteryLevelText.setText(context.getString(R.string.analyze_format_percent, Math.round(level * 100f / scale)));
        } else {
            activity.batteryLevelText.setText(R.string.analyze_value_nc);
        }
        // Locale.US keeps a period as the decimal mark on any device locale; a missing extra shows
        // 0.0.
        activity.batteryTempText.setText(context.getString(R.string.analyze_format_celsius, String.format(Locale.US, "%.1f", temperature / 10f)));
        int healthText;
        // DEAD shows the weak-battery text. UNKNOWN, a missing extra and any value not listed here
        // all show unknown.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthText = R.string.good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthText = R.string.analyze_status_battery_overheat;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthText = R.string.analyze_status_battery_weak;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthText = R.string.analyze_status_battery_voltage_issue;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthText = R.string.analyze_status_issue_detected;
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthText = R.string.analyze_status_battery_cold;
                break;
            default:
                healthText = R.string.unknown;
                break;
        }
        activity.batteryHealthText.setText(healthText);
    }
}
