package unnamed;

import rikka.shizuku.Shizuku;

/**
 * Refreshes the Monitor tab's Shizuku status line (kind 1) when the Shizuku binder arrives.
 */
public final class FpsStateObserver implements Shizuku.OnBinderReceivedListener {
    public final MonitorFragment fragment;
    public final int kind;

    public FpsStateObserver(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onBinderReceived() {
        fragment.uiHandler.post(new DeferredTask(3, fragment, null));
    }
}
