package unnamed;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

/**
 * Runs once the Shizuku binder has been checked (on ShizukuClient's thread) and refreshes the
 * setup steps on the main thread.
 */
public final class BinderRequestCallback implements Runnable {
    public final FpsSetupActivity activity;
    public final int kind;

    public BinderRequestCallback(FpsSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.updateSetupState();
            }
        });
    }
}
