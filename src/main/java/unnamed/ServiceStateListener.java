package unnamed;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import rikka.shizuku.Shizuku;

/**
 * The Shizuku binder died: the setup steps are refreshed (TaskRunner kind 8 calls update on the
 * main thread).
 */
public final class ServiceStateListener implements Shizuku.OnBinderDeadListener {
    public final FpsSetupActivity activity;
    public final int kind;

    public ServiceStateListener(FpsSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBinderDead() {
        activity.runOnUiThread(new TaskRunner(this, 8));
    }

    public void update() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.updateSetupState();
        }
    }
}
