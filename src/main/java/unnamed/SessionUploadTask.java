package unnamed;

import android.content.Intent;

import com.eltevel.gamebooster.service.hud.HudService;

import java.util.ArrayList;

/**
 * The end of a HUD session, on the worker thread: writes the last samples, the finish event and the
 * session's end, then hands the report intent to the main thread (TaskDispatcher 20), which opens it
 * and stops the service. A failed write still opens the report.
 */
public final class SessionUploadTask implements Runnable {
    public final HudService service;
    public final ArrayList<HudSampleRecord> samples;
    public final String sessionKey;
    public final long totalMs;
    public final long activeMs;
    public final long endWallTime;
    public final long pauseMs;
    public final int pauseCount;
    public final int batteryEnd;
    public final String minFps;
    public final String maxFps;
    public final Intent reportIntent;

    public SessionUploadTask(HudService service, ArrayList<HudSampleRecord> samples, String sessionKey, long totalMs, long activeMs,
                             long endWallTime, long pauseMs, int pauseCount, int batteryEnd, String minFps, String maxFps, Intent reportIntent) {
        this.service = service;
        this.samples = samples;
        this.sessionKey = sessionKey;
        this.totalMs = totalMs;
        this.activeMs = activeMs;
        this.endWallTime = endWallTime;
        this.pauseMs = pauseMs;
        this.pauseCount = pauseCount;
        this.batteryEnd = batteryEnd;
        this.minFps = minFps;
        this.maxFps = maxFps;
        this.reportIntent = reportIntent;
    }

    @Override
    public final void run() {
        GameStatsDatabase store = service.sessionStore;
        try {
            store.insertHudSamples(samples);
        } catch (Exception ignored) {
        }
        try {
            store.insertHudEvent(totalMs, activeMs, sessionKey, "finish");
            store.finishHudSession(sessionKey, endWallTime, totalMs, activeMs, pauseMs, pauseCount, service.batteryLevel, batteryEnd, minFps, maxFps, "user_finish");
        } catch (Exception ignored) {
        }
        service.mainHandler.post(new TaskDispatcher(20, service, reportIntent));
    }
}
