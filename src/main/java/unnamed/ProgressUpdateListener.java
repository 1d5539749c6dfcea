/*
 * Listens to an integer animator: each frame's value is stored on the target, then written to its
 * number text and its progress bar.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;

/**
 * Writes an animated progress value to its screen: kind 1 the wizard's CheckFragment, kind 4
 * GfxProfileActivity (the bar and its percent text).
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public ProgressUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator such as ValueAnimator.ofInt; a float animator would throw
        // ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 1) {
            CheckFragment fragment = (CheckFragment) target;
            // The value is stored before the view checks, so the stage stays current even when the
            // views are null.
            fragment.currentStage = value;
            if (fragment.progressNumberText != null) {
                fragment.progressNumberText.setText(String.valueOf(value));
            }
            if (fragment.analysisProgress != null) {
                fragment.analysisProgress.setProgress(value);
            }
            return;
        }
        // Every kind other than 1 takes this path, so the target must then be a
        // GfxProfileActivity.
        GfxProfileActivity activity = (GfxProfileActivity) target;
        activity.progress = value;
        if (activity.loadingProgressNumberText != null) {
            activity.loadingProgressNumberText.setText(String.valueOf(value));
        }
        if (activity.loadingLinearProgress != null) {
            activity.loadingLinearProgress.setProgress(value);
        }
    }
}
