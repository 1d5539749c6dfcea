/*
 * Forwards animator start and end events to an AnimationController's callback list, with kind
 * choosing the event: kind 0 reacts only to start and kind 1 only to end, while other kinds just
 * call the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimationController owner;

    public TransitionAnimatorListener(AnimationController controller, int i) {
        this.kind = i;
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 1:
                super.onAnimationEnd(animator);
                AnimationController controller = this.owner;
                // Callbacks run only after finishAnimation has returned for the controller.
                AnimationController.finishAnimation(controller);
                ArrayList callbacks = controller.callbacks;
                // Nothing is forwarded when the list is null or callbacksMuted is set; the size is
                // read once, so callbacks added during the loop are not called.
                if (callbacks != null && !controller.callbacksMuted) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((AnimationCallback) callbacks.get(i)).onAnimationEnd(controller);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                super.onAnimationStart(animator);
                AnimationController controller = this.owner;
                ArrayList callbacks = controller.callbacks;
                // Same rule as on end: a null list or callbacksMuted suppresses forwarding.
                if (callbacks != null && !controller.callbacksMuted) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((AnimationCallback) callbacks.get(i)).onAnimationStart(controller);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
