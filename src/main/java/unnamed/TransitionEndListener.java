/*
 * When an animation ends, this listener ends the container's transition of the view. It applies
 * the operation's final state if the view was entering, then calls complete on the completion.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class TransitionEndListener extends AnimatorListenerAdapter {
    public final boolean isEntering;
    public final ViewOperation transitionState;
    public final ViewGroup container;
    public final View view;
    public final TransitionCompletion completion;

    public TransitionEndListener(ViewGroup $container, View $view, boolean $isEntering, ViewOperation $transitionState, TransitionCompletion $completion) {
        super();
        this.container = $container;
        this.view = $view;
        this.isEntering = $isEntering;
        this.transitionState = $transitionState;
        this.completion = $completion;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ends the container's hold on the view that was kept for the transition. A view removed
        // during the animation can therefore be detached now.
        container.endViewTransition(view);
        if (isEntering) {
            // Only entering views get the final state applied; exiting views are left as the
            // animation leaves them.
            HashUtils.applyState(view, transitionState.finalState);
        }
        // Completion is signalled for both entering and exiting views.
        completion.complete();
        if (FragmentLog.isLoggable(2)) {
            Objects.toString(transitionState);
        }
    }
}
