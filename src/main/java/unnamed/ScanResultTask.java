package unnamed;

import java.util.ArrayList;

/**
 * Posted by AppScanTask when a scan has resolved every package: hands the sorted list to the
 * callback if the scan is still the current one.
 */
public final class ScanResultTask implements Runnable {
    public final AnimationState manager;
    public final long scanId;
    public final ScanCallback callback;
    public final ArrayList apps;

    public ScanResultTask(AnimationState manager, long scanId, ScanCallback callback, ArrayList apps) {
        this.manager = manager;
        this.scanId = scanId;
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    public void run() {
        if (manager.destroyed || scanId != manager.currentScanId) {
            return;
        }
        manager.busy = false;
        callback.onGamesLoaded(apps);
    }
}
