/*
 * Background thread that polls usage stats every two seconds to find the most recently used app,
 * and tells the HUD service when that app changes. It ignores excluded packages and repeats of the
 * last reported package. Each change is posted to the service's main handler as a TaskDispatcher
 * of type 18. The loop stops when running is cleared or the thread is interrupted.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;

import com.eltevel.gamebooster.service.hud.HudService;

import java.util.HashSet;
import java.util.List;

public final class ForegroundAppMonitor extends Thread {
    public final UsageStatsManager usageStats;
    public final HashSet excludedPackages;
    public final HudCallback callback;
    /**
     * Volatile, so a stop requested from another thread is seen at the loop's next check.
     */
    public volatile boolean running = true;
    /**
     * Starts null, so the first non-excluded package found is reported.
     */
    public String lastPackage = null;

    public ForegroundAppMonitor(UsageStatsManager usageStatsManager, HashSet excludedPackages, HudCallback callback) {
        this.usageStats = usageStatsManager;
        this.excludedPackages = excludedPackages;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a UsageStatsManager the thread ends at once.
        if (usageStats == null) return;

        while (running && !isInterrupted()) {
            try {
                // Query usage stats for foreground app detection.
                long endTime = System.currentTimeMillis();
                // Looks back over the last 2000 ms, which matches the sleep between polls.
                long beginTime = endTime - 2000;
                UsageStats foregroundApp = null;
                List<UsageStats> recentStats = usageStats.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);

                if (recentStats != null && !recentStats.isEmpty()) {
                    // Find the most recently used app
                    for (UsageStats stats : recentStats) {
                        // Strictly greater keeps the first of several entries tied on last-used
                        // time.
                        if (foregroundApp == null || stats.getLastTimeUsed() > foregroundApp.getLastTimeUsed()) {
                            foregroundApp = stats;
                        }
                    }
                }
                String packageName = foregroundApp != null ? foregroundApp.getPackageName() : null;
                // An excluded foreground app is treated like no app, so lastPackage stays as it
                // was and nothing is posted.
                if (packageName != null && excludedPackages.contains(packageName)) {
                    packageName = null;
                }
                if (packageName != null && !packageName.equals(lastPackage)) {
                    lastPackage = packageName;
                    HudService hUDService = callback.service;
                    // The update runs on the handler's thread, not on this polling thread.
                    hUDService.mainHandler.post(new TaskDispatcher(18, hUDService, packageName));
                }
                Thread.sleep(2000);
            } catch (InterruptedException unused) {
                // Restores the interrupt flag, which the exception cleared, before the thread
                // returns.
                interrupt();
                return;
            }
        }
    }
}
