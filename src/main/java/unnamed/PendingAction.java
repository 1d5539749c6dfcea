package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Ad work that a screen handed to App before the ad SDK was ready: run later if its activity is still alive. */
public final class PendingAction {
    public final WeakReference<Activity> activityRef;
    public final Runnable runnable;

    public PendingAction(Activity activity, Runnable runnable) {
        this.activityRef = new WeakReference<>(activity);
        this.runnable = runnable;
    }
}
