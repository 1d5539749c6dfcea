/*
 * Each animation frame's float goes to ConfettiAnimator's shared views, either as the anchor's
 * rotation or as a horizontal shift of the label's gradient.
 */
package unnamed;

import android.animation.ValueAnimator;

/** ConfettiAnimator's animator listener: kind 0 turns the anchor, kind 1 sweeps the label's gradient. */
public final class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConfettiAnimator animator;
    public final int kind;

    public SpinUpdateListener(ConfettiAnimator animator, int kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        ConfettiAnimator a = animator;
        switch (kind) {
            case 0:
                if (a.anchorView != null) a.anchorView.setRotation(value);
                return;
            default:
                // setTranslate replaces the whole matrix, so each frame's shift is absolute: a
                // value of 40 moves the gradient to 40 along x, not 40 further than the last
                // frame.
                a.gradientMatrix.setTranslate(value, 0f);
                if (a.gradient != null) a.gradient.setLocalMatrix(a.gradientMatrix);
                if (a.label != null) a.label.invalidate();
        }
    }
}
