/*
 * Listener that stores each changed animator duration scale in the animatorState of its
 * DurationScaleWatcher.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final DurationScaleWatcher watcher;

    public DurationScaleListener(DurationScaleWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onChanged(float f) {
        this.watcher.animatorState.durationScale = f;
    }
}
