package unnamed;

import androidx.core.widget.NestedScrollView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * The HUD links open Settings at the HUD card: it is scrolled into view and flashed, then its
 * switch is usable again.
 */
public final class DelayedActionRunnable implements Runnable {
    public final SettingsActivity activity;
    public final int kind;

    public DelayedActionRunnable(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        NestedScrollView scrollView = activity.findViewById(R.id.nested_scroll);
        scrollView.smoothScrollTo(0, activity.hudCard.getTop());
        activity.hudCard.setStrokeColor(activity.getColor(R.color.colorAccent));
        activity.hudCard.setStrokeWidth(Math.round(2 * activity.getResources().getDisplayMetrics().density));
        activity.hudCard.setAlpha(0.4f);
        activity.hudCard.animate().alpha(1f).setDuration(600).start();
        activity.hudSwitch.setEnabled(true);
    }
}
