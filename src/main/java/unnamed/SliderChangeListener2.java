package unnamed;

import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;
import com.google.android.material.slider.Slider;

/**
 * The volume screen's sliders: kind 1 the boost in dB, kind 0 the detail level. Each stores its
 * whole value and updates its label and the restore item.
 */
public final class SliderChangeListener2 implements Slider.OnChangeListener {
    public final VolumeActivity activity;
    public final int kind;

    public SliderChangeListener2(VolumeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        int intValue = Math.round(value);
        if (kind == 1) {
            activity.settings.putInt(intValue, "VOLUME_BOOST_DB");
            activity.updateVolumeDbText(intValue);
        } else {
            activity.settings.putInt(intValue, "VOLUME_DETAIL_LEVEL");
            activity.updateDetailLevelText(intValue);
        }
        activity.updateRestoreItemVisibility();
    }
}
