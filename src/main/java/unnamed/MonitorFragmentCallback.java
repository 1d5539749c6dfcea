package unnamed;

/**
 * Refreshes the Monitor tab's Shizuku status: kind 0 when the Shizuku binder check is done (it may
 * come from a worker thread, so it goes through the UI handler), kind 1 after a mode change, which
 * also starts the FPS overlay again in the new mode once the restart action has stopped it.
 */
public final class MonitorFragmentCallback implements Runnable {
    public final MonitorFragment fragment;
    public final int kind;

    public MonitorFragmentCallback(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            fragment.uiHandler.post(new DeferredTask(3, fragment, null));
        } else {
            fragment.startFpsServiceSafely();
            if (fragment.canUpdateUi()) fragment.refreshShizukuStatus();
        }
    }
}
