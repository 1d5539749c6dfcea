/*
 * When the Shizuku binder arrives, moves the refresh of the setup activity onto its UI thread.
 * There it runs TaskRunner kind 8 on the activity's binder listener.
 */
package unnamed;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import rikka.shizuku.Shizuku;

/**
 * The Shizuku binder arrived: the setup steps are refreshed.
 */
public final class FpsStatusListener implements Shizuku.OnBinderReceivedListener {
    public final FpsSetupActivity activity;
    public final int kind;

    public FpsStatusListener(FpsSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBinderReceived() {
        // runOnUiThread runs the task immediately when already on the main thread; otherwise it
        // posts it.
        activity.runOnUiThread(new TaskRunner(activity.shizukuBinderListener, 8));
    }
}
