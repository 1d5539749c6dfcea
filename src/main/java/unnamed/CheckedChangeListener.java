/*
 * Passes each switch toggle straight to MonitorFragment; the listener keeps no state beyond the
 * fragment and its kind.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The Monitor tab's overlay switches: kind 0 FPS, 1 ping.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MonitorFragment fragment;
    public final int kind;

    public CheckedChangeListener(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only 0 selects FPS; any other kind, not just 1, goes to the ping handler.
        if (kind == 0) {
            fragment.onFpsSwitchChanged(checked);
        } else {
            fragment.onPingSwitchChanged(checked);
        }
    }
}
