package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * The home HUD switch (the home twin of ProfileSwitchListener kind 1). Only user presses act.
 * Turning it on without the HUD permissions turns it back off and opens the HUD card in settings.
 */
public final class HudSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final GameBoosterHomeFragment fragment;
    public final MaterialSwitch hudSwitch;

    public HudSwitchListener(GameBoosterHomeFragment fragment, MaterialSwitch hudSwitch) {
        this.fragment = fragment;
        this.hudSwitch = hudSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!compoundButton.isPressed()) {
            return;
        }
        Analytics.logEvent("hud_click", "app_fragment", "switch");
        if (!checked) {
            fragment.preferencesHolder.putBoolean("HUD_ENABLED", false);
        } else if (!fragment.hudHelper.isGranted()) {
            hudSwitch.setChecked(false);
            Intent intent = new Intent(fragment.requireContext(), SettingsActivity.class);
            intent.putExtra("type", "hud_focus");
            fragment.startActivity(intent);
            return;
        } else {
            fragment.preferencesHolder.putBoolean("HUD_ENABLED", true);
            Analytics.logEvent("hud_enabled", "app_fragment", "switch");
            fragment.hudDisableCard.setVisibility(View.GONE);
        }
        fragment.updateInsightsBadge();
    }
}
