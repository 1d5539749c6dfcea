/*
 * Broadcast receiver whose handling depends on kind and on the type of target. Kind 1 writes the
 * battery temperature into a GameBoosterHomeFragment. Kind 2 updates a HudService reached through
 * a HudServiceHolder. Every other kind refreshes an FpsSetupActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

public final class SystemEventReceiver extends BroadcastReceiver {
    public Object target;
    // Selects which broadcast handling onReceive performs.
    public final int kind;

    public SystemEventReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Uses kind 2 with a null target, so onReceive returns at the null check unless target is
     * assigned later.
     */
    public SystemEventReceiver() {
        this.kind = 2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 1:
                // The extra is in tenths of a degree: 352 becomes "35.2" followed by char 176, the
                // degree sign, and a missing extra gives "0.0" with the sign.
                int temperature = intent.getIntExtra("temperature", 0);
                final String valueText = Float.toString(temperature / 10.0F) + (char)176;
                ((GameBoosterHomeFragment) this.target).calculatingText = valueText;
                return;
            case 2:
                {
                    HudServiceHolder holder = (HudServiceHolder) this.target;
                    // Only this branch tolerates a null intent; the other branches would throw on
                    // one.
                    if (intent == null || holder == null) return;
                    Object[] args = new Object[1];
                    // Integer division drops the fraction, so 352 becomes the boxed Integer 35.
                    final Object temperatureObject = (intent.getIntExtra("temperature", 0) / 10);
                    final HudService service = holder.service;
                    args[0] = temperatureObject;
                    final String text = service.getString(R.string.launch_temperature_format, args);
                    service.blankText = text;
                    final String string = String.valueOf(temperatureObject);
                    if (string != null) {
                        try {
                            // The number is recorded under "battery_temp"; any exception while
                            // parsing or recording is swallowed.
                            service.recordSample(Double.parseDouble(string.replace("", "").replace("%", "").replace("FPS", "").replace("", "").trim()), "battery_temp");
                        }
                        catch (Exception ex2) {}
                        return;
                    }
                    return;
                }
            default:
                // A null getData skips the refresh, and the activity is updated only when the
                // scheme-specific part matches the compared string.
                if (intent.getData() != null && "".equals(intent.getData().getSchemeSpecificPart())) {
                    FpsSetupActivity activity = (FpsSetupActivity) this.target;
                    activity.updateSetupState();
                }
                return;
        }
    }
}
