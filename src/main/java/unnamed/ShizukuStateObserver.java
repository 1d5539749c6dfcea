package unnamed;

import rikka.shizuku.Shizuku;

/**
 * Refreshes the Monitor tab's Shizuku status line (kind 1) when the Shizuku binder dies.
 */
public final class ShizukuStateObserver implements Shizuku.OnBinderDeadListener {
    public final MonitorFragment fragment;
    public final int kind;

    public ShizukuStateObserver(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onBinderDead() {
        fragment.uiHandler.post(new DeferredTask(3, fragment, null));
    }
}
