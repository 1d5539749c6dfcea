/*
 * A volume switch's new state is written to settings under a key picked by kind, and then the
 * activity re-checks whether its restore item should show.
 */
package unnamed;

import android.widget.CompoundButton;

import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;

/**
 * The volume screen's switches: kind 1 volume boost, kind 0 detail. The restore item follows.
 */
public final class VolumeChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final VolumeActivity activity;
    public final int kind;

    public VolumeChangeListener(VolumeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any kind other than 1 writes the detail key.
        activity.settings.putBoolean(kind == 1 ? "VOLUME_BOOST_ENABLED" : "VOLUME_DETAIL_ENABLED", isChecked);
        activity.updateRestoreItemVisibility();
    }
}
