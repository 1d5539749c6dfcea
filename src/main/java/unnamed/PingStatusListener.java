/*
 * The answer can arrive off the main thread, so the refresh goes through runOnUiThread as
 * TaskRunner kind 8 around shizukuBinderListener. requestCode and grantResult are not read, so a
 * grant and a denial both refresh.
 */
package unnamed;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import rikka.shizuku.Shizuku;

/**
 * Shizuku answered the permission request: the setup steps are refreshed.
 */
public final class PingStatusListener implements Shizuku.OnRequestPermissionResultListener {
    public final FpsSetupActivity activity;
    public final int kind;

    public PingStatusListener(FpsSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        activity.runOnUiThread(new TaskRunner(activity.shizukuBinderListener, 8));
    }
}
