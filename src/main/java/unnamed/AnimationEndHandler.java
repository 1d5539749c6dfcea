/*
 * Serves as a single animator listener for four cases, chosen by kind. Kinds 0 and 1 clear field k
 * of a hide-on-scroll behavior when its animation ends, and they set the view to INVISIBLE when j
 * is 1 and the view is still VISIBLE. Kind 2 keeps an animator in a TaskResult's running set from
 * start to end, and at the end also removes it from a collection. Any other kind finishes a view
 * transition at full fraction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class AnimationEndHandler extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;
    public final Object view;

    @Override
    public void onAnimationStart(Animator animator) {
        // Only kind 2 tracks starts; every other kind falls back to the adapter's empty default.
        switch (this.kind) {
            case 2:
                ((TaskResult) this.target).runningAnimators.add(animator);
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.kind;
        Object obj = this.view;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                View view = (View) obj;
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) obj2;
                // k is cleared whatever j holds, before the visibility check.
                hideBottomViewOnScrollBehavior.k = null;
                // View.VISIBLE is 0 and View.INVISIBLE is 4. Only a still-visible view is hidden,
                // and it keeps its layout space; a view that is already INVISIBLE or GONE is left
                // as it is.
                if (hideBottomViewOnScrollBehavior.j == 1 && view.getVisibility() == 0) {
                    view.setVisibility(4);
                    return;
                }
                return;
            case 1:
                View view2 = (View) obj;
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) obj2;
                hideViewOnScrollBehavior.k = null;
                if (hideViewOnScrollBehavior.j == 1 && view2.getVisibility() == 0) {
                    view2.setVisibility(4);
                    return;
                }
                return;
            case 2:
                TaskResult taskResult = (TaskResult) obj2;
                ((AnimatorCollection) obj).remove(animator);
                taskResult.runningAnimators.remove(animator);
                return;
            default:
                TransitionAnimInfo animInfo = (TransitionAnimInfo) obj2;
                // onAnimationEnd also runs after a cancel, so the fraction is forced to 1.0 before
                // finishing to leave the state at its end value.
                animInfo.state.setFraction(1.0f);
                ViewTransitions.finishAnimation((View) obj, animInfo);
                return;
        }
    }

    /**
     * target and view are cast according to kind only when a callback fires, so a mismatched pair
     * fails with ClassCastException at that point.
     */
    public AnimationEndHandler(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }
}
