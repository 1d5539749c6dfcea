/*
 * Measures one play session from SystemClock.elapsedRealtime: total time from start, time spent
 * paused, and active time as their difference. start must succeed before pause, resume or stop
 * have any effect. stop closes any open pause and freezes the end point. buildReportIntent turns
 * these readings, together with battery and frame data, into extras for SwitcherActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SessionTimer {
    public long accumulatedPauseMs = 0L;
    public long startElapsed;
    public long stopElapsed;
    public long pauseStartElapsed = 0L;
    public long startWallTime;
    public long endWallTime;
    public int pauseCount = 0;
    public boolean dirty = false;
    public boolean running = false;
    public boolean paused = false;
    public boolean stopped = false;

    /**
     * Truncates to whole seconds and does not wrap hours: 3,725,000 ms gives 01:02:05, and
     * 90,000,000 ms gives 25:00:00.
     */
    public static String formatDuration(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public final boolean start(int pauseCountB, long startElapsedB, long startWallTimeB, long accumulatedPauseMsB) {
        long now = SystemClock.elapsedRealtime();
        // Rejects a non-positive start, a start later than the current elapsedRealtime (which
        // counts from boot), or a non-positive wall time. On rejection no field changes and false
        // is returned.
        if (startElapsedB <= 0L || startElapsedB > now || startWallTimeB <= 0L) return false;
        this.startElapsed = startElapsedB;
        this.startWallTime = startWallTimeB;
        this.stopElapsed = 0L;
        this.endWallTime = 0L;
        // A negative saved pause time or pause count is clamped to 0 instead of rejected.
        this.accumulatedPauseMs = Math.max(0L, accumulatedPauseMsB);
        this.pauseStartElapsed = 0L;
        this.pauseCount = Math.max(0, pauseCountB);
        this.dirty = false;
        this.running = true;
        this.paused = false;
        this.stopped = false;
        return true;
    }

    /** Opens a pause: its time counts as paused until resume or stop. */
    public final void pause() {
        if (!running || paused || stopped) return;
        pauseStartElapsed = SystemClock.elapsedRealtime();
        pauseCount++;
        dirty = true;
        paused = true;
    }

    public final void resume() {
        if (!running || !paused || stopped) return;
        long now = SystemClock.elapsedRealtime();
        // Adds the length of the pause just closed, clamped at 0 in case the stored pause start
        // lies ahead of now.
        accumulatedPauseMs += Math.max(0L, now - pauseStartElapsed);
        pauseStartElapsed = 0L;
        dirty = false;
        paused = false;
    }

    public final void stop() {
        if (!running || stopped) return;
        // Closing an open pause first moves its time into accumulatedPauseMs before the end point
        // is fixed.
        if (paused) resume();
        stopElapsed = SystemClock.elapsedRealtime();
        endWallTime = System.currentTimeMillis();
        running = false;
        paused = false;
        stopped = true;
        dirty = false;
    }

    public final long getTotalMs() {
        if (startElapsed <= 0L) return 0L;
        // After stop, the total stays at stopElapsed minus startElapsed; while running, it grows
        // with the clock.
        long end = (stopped && stopElapsed > 0L) ? stopElapsed : SystemClock.elapsedRealtime();
        return Math.max(0L, end - startElapsed);
    }

    public final long getPauseMs() {
        long pauseNow = this.accumulatedPauseMs;
        // Includes a pause still in progress, so a timer paused for 4,000 ms already reports those
        // 4,000 ms before resume.
        if (paused && this.pauseStartElapsed > 0L) {
            long now = SystemClock.elapsedRealtime();
            pauseNow += Math.max(0L, now - this.pauseStartElapsed);
        }
        return Math.max(0L, pauseNow);
    }

    public final long getActiveMs() {
        long total = getTotalMs();
        long pause = getPauseMs();
        // Example: start at 10,000, now at 70,000 and pauses totalling 15,000 give a total of
        // 60,000 and active time of 45,000. Each getter reads the clock separately, so values
        // taken together may differ by a few milliseconds.
        return Math.max(0L, total - pause);
    }

    public final Intent buildReportIntent(Context context, String telemetrySessionId, int batteryIRemaining, int batteryINow, String minFps, String maxFps, String hudPackage) {
        Intent intent = new Intent(context, SwitcherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Sets credit_hud_report to 1 in the preferences file named after the package; apply
        // writes in the background.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("credit_hud_report", 1)
                .apply();

        // For example, 80 at start and 65 now give 15, shown as 15%; no drop or a rise gives N/A
        // and a value of 0.
        int batteryUsed = batteryIRemaining - batteryINow;

        intent.putExtra("hudKey", "hudReport");
        intent.putExtra("isService", "true");
        intent.putExtra("hudSessionId", telemetrySessionId);
        intent.putExtra("telemetrySessionId", telemetrySessionId);
        intent.putExtra("keyGameTime", formatDuration(getActiveMs()));
        intent.putExtra("keyTotalTime", formatDuration(getTotalMs()));
        intent.putExtra("keyPauseTime", formatDuration(getPauseMs()));
        // Whole minutes, rounded down: 125,000 ms of active time gives 2.
        intent.putExtra("playMinutes", getActiveMs() / 60000L);
        intent.putExtra("startTime", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date(startWallTime)));

        intent.putExtra("startWallTime", startWallTime);
        // A session that has not been stopped reports the current wall time as its end.
        intent.putExtra("endWallTime", endWallTime > 0L ? endWallTime : System.currentTimeMillis());
        intent.putExtra("totalDurationMs", getTotalMs());
        intent.putExtra("activeDurationMs", getActiveMs());
        intent.putExtra("pauseDurationMs", getPauseMs());
        intent.putExtra("pauseCount", pauseCount);

        intent.putExtra("keyLowFps", minFps);
        intent.putExtra("keyMaxFps", maxFps);
        intent.putExtra("gamePackageHud", hudPackage);

        intent.putExtra("batteryUsageI", batteryUsed <= 0 ? "N/A" : batteryUsed + "%");
        intent.putExtra("batteryUsageValue", Math.max(0, batteryUsed));
        return intent;
    }
}
