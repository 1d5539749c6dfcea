/*
 * Reacts to the HUD switch on a GameProfileHubActivity and keeps the HUD_ENABLED preference, the
 * activity's lastHudEnabled field and its insight display in line with the user's choice. If the
 * switch is turned on while hudChecker does not report access as granted, the switch is reverted
 * and the settings screen opens instead.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * The insights hub's HUD switch (kind 1). The target must be a GameProfileHubActivity.
 */
public final class ProfileSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stored, but every value reaches the same branch.
     */
    public final int kind;
    public final KeyEvent.Callback target;

    public ProfileSwitchListener(KeyEvent.Callback obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            default:
                GameProfileHubActivity gameProfileHubActivity = (GameProfileHubActivity) this.target;
                // Only user presses count; a change made without a press, such as setChecked from
                // code, ends here with no effect.
                if (compoundButton.isPressed()) {
                    Analytics.logEvent("hud_click", "game_profile_actvity", "switch");
                    if (!z) {
                        gameProfileHubActivity.prefsHelper.putBoolean("HUD_ENABLED", false);
                        gameProfileHubActivity.lastHudEnabled = false;
                        gameProfileHubActivity.refreshInsightState();
                        return;
                    } else if (!gameProfileHubActivity.hudChecker.isGranted()) {
                        gameProfileHubActivity.hudSwitch.setChecked(false);
                        Intent intent = new Intent(gameProfileHubActivity, SettingsActivity.class);
                        intent.putExtra("type", "hud_focus");
                        gameProfileHubActivity.startActivity(intent);
                        return;
                    } else {
                        // In both the on and off paths, the preference and the field are updated
                        // before refreshInsightState runs.
                        gameProfileHubActivity.prefsHelper.putBoolean("HUD_ENABLED", true);
                        Analytics.logEvent("hud_enabled", "game_profile_hub", "switch");
                        gameProfileHubActivity.lastHudEnabled = true;
                        gameProfileHubActivity.refreshInsightState();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
