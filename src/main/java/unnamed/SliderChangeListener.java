/*
 * Each change of a Monitor text-size slider, by the user or not, is saved in the fragment's prefs
 * and echoed in that slider's label, with kind choosing the key and label.
 */
package unnamed;

import com.google.android.material.slider.Slider;

/**
 * The Monitor tab's text-size sliders: kind 0 FPS, 1 ping. The size is stored and shown in sp.
 */
public final class SliderChangeListener implements Slider.OnChangeListener {
    public final MonitorFragment fragment;
    public final int kind;

    public SliderChangeListener(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // The cast drops the fraction, so 14.9 is stored and shown as 14.
        int size = (int) value;
        if (kind == 0) {
            fragment.prefs.putInt(size, "CURRENT_FPS_THEME_TEXT_SIZE_2");
            fragment.fpsSizeText.setText(size + " sp");
        } else {
            fragment.prefs.putInt(size, "CURRENT_PING_THEME_TEXT_SIZE_2");
            fragment.pingSizeText.setText(size + " sp");
        }
    }
}
