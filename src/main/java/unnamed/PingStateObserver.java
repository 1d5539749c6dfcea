package unnamed;

import rikka.shizuku.Shizuku;

/**
 * Refreshes the Monitor tab's Shizuku status line (kind 1) when a Shizuku permission request is answered.
 */
public final class PingStateObserver implements Shizuku.OnRequestPermissionResultListener {
    public final MonitorFragment fragment;
    public final int kind;

    public PingStateObserver(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        fragment.uiHandler.post(new DeferredTask(3, fragment, null));
    }
}
