/*
 * Saves a HUD switch state and applies it to the service's volume booster; mode selects which of
 * two settings the switch controls.
 */
package unnamed;

import android.widget.CompoundButton;

import com.eltevel.gamebooster.service.hud.HudService;

public final class HudToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final HudService service;
    public final int mode;

    public HudToggleListener(HudService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isOn) {
        HudService outer = this.service;
        switch (this.mode) {
            // Mode 0 drives VOLUME_BOOST_ENABLED and setUserEnabled; every other mode falls to
            // default and drives VOLUME_DETAIL_ENABLED and setBoostEnabled.
            case 0: {
                outer.settings.putBoolean("VOLUME_BOOST_ENABLED", isOn);
                VolumeBoost boost = outer.volumeBooster;
                // The setting is saved first, so it is still recorded when volumeBooster is null.
                if (boost != null) {
                    boost.setUserEnabled(isOn);
                }
                break;
            }
            default: {
                outer.settings.putBoolean("VOLUME_DETAIL_ENABLED", isOn);
                VolumeBoost boost = outer.volumeBooster;
                if (boost != null) {
                    boost.setBoostEnabled(isOn);
                }
            }
        }
    }
}
