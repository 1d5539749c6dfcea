/*
 * Listens to a float animator: every frame sets the same scale on both axes of UpgradeActivity's
 * diamondIcon, so the icon grows and shrinks evenly.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Applies the pulse animator's scale to the diamond icon.
 */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final UpgradeActivity activity;
    public final int kind;

    public PulseUpdateListener(UpgradeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        // Frames that arrive while diamondIcon is null are skipped.
        if (activity.diamondIcon != null) {
            activity.diamondIcon.setScaleX(scale);
            activity.diamondIcon.setScaleY(scale);
        }
    }
}
