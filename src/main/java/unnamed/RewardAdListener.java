/*
 * Reacts to rewarded-ad events for a `MonitorFragment`. An upgrade request opens `UpgradeActivity`
 * with type "direct". A reward whose type is "fps" or "ping" starts the matching monitoring
 * service, saves an on/off status in prefs, and sets the matching switch while that switch's
 * suppress flag is raised. Any other reward type does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.service.PingService;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

public final class RewardAdListener implements RewardedAdCallback {
    public final MonitorFragment fragment;
    public final String rewardType;

    public RewardAdListener(MonitorFragment fragment, String rewardType) {
        this.fragment = fragment;
        this.rewardType = rewardType;
    }

    @Override
    public final void onUpgradeRequested() {
        MonitorFragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getContext(), UpgradeActivity.class);
        intent.putExtra("type", "direct");
        fragment.startActivity(intent);
    }

    @Override
    public final void onAdRewarded() {
        String type = this.rewardType;
        if (type.equals("fps")) {
            MonitorFragment fragment = this.fragment;
            // FPS starts unless measurement mode 1 is selected while the advanced mode is not
            // ready. In that case the status is saved as off and the setup screen opens instead.
            if (!(fragment.readMeasurementMode() == 1 && !fragment.isAdvancedModeReady())) {
                // From API 26 on, a service started while the app may be in the background must go
                // through `startForegroundService`.
                if (Build.VERSION.SDK_INT >= 26) {
                    fragment.getContext().startForegroundService(new Intent(fragment.getContext(), FpsService.class));
                } else {
                    fragment.getContext().startService(new Intent(fragment.getContext(), FpsService.class));
                }

                fragment.prefs.putBoolean("FPS_STATUS", true);
                // Suppress the switch listener while the state is set programmatically
                fragment.suppressFpsToggle = true;
                fragment.fpsSwitch.setChecked(true);
                fragment.suppressFpsToggle = false;
                return;
            }

            // The switch is forced off so it does not show FPS as running when the service was not
            // started.
            fragment.prefs.putBoolean("FPS_STATUS", false);
            fragment.suppressFpsToggle = true;
            fragment.fpsSwitch.setChecked(false);
            fragment.suppressFpsToggle = false;
            fragment.startActivity(new Intent(fragment.requireContext(), FpsSetupActivity.class));
        } else if (type.equals("ping")) {
            MonitorFragment fragment = this.fragment;
            if (Build.VERSION.SDK_INT >= 26) {
                fragment.getContext().startForegroundService(new Intent(fragment.getContext(), PingService.class));
            } else {
                fragment.getContext().startService(new Intent(fragment.getContext(), PingService.class));
            }

            fragment.prefs.putBoolean("PING_STATUS", true);
            // The same suppression as for FPS, so that setting the ping switch from code does not
            // trigger its listener.
            fragment.suppressPingToggle = true;
            fragment.pingSwitch.setChecked(true);
            fragment.suppressPingToggle = false;
        }

    }
}
