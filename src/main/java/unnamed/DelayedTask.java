package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;

import java.util.ArrayList;

/**
 * Timed work of the HUD service, chosen by kind. 0 is the one-second overlay tick (timer, RAM,
 * temperature; a ping every 5th tick and a heartbeat every 5th tick), 1 is one ping (worker
 * thread), 2 runs when the player stayed away from the game: the overlay offers to return or to
 * finish, 3 is the heartbeat (worker thread): the session row's progress and the buffered samples.
 */
public final class DelayedTask implements Runnable {
    public final HudService service;
    public final int kind;

    public DelayedTask(HudService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        HudService hud = this.service;
        switch (kind) {
            case 0: {
                if (hud.stopping) return;
                hud.tickCount++;
                hud.timerText.setText(SessionTimer.formatDuration(hud.frameStats.getActiveMs()));
                ActivityManager activityManager = (ActivityManager) hud.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // Used share of the memory: 1.5 GB free of 6 GB gives 75 %.
                    if (memoryInfo.totalMem > 0) {
                        int ramPercent = (int) Math.round(100.0 - memoryInfo.availMem * 100.0 / memoryInfo.totalMem);
                        hud.ramText.setText(ramPercent + "%");
                        hud.recordSample(ramPercent, "ram_percent");
                    }
                }
                if (hud.blankText != null) {
                    hud.temperatureText.setText(hud.blankText);
                }
                if (hud.tickCount % 5 == 1) {
                    hud.workerExecutor.execute(new DelayedTask(hud, 1));
                }
                if (hud.tickCount % 5 == 0) {
                    hud.workerExecutor.execute(new DelayedTask(hud, 3));
                }
                hud.mainHandler.postDelayed(hud.tickTask, 1000L);
                return;
            }
            case 1: {
                if (hud.paused || hud.finishing) return;
                PingUtil pinger = new PingUtil(4);
                pinger.host = "google.com";
                pinger.timeoutMs = 1000;
                String text;
                try {
                    pinger.execute();
                    text = pinger.success ? hud.getString(R.string.ping_value_format, pinger.result + " ms") : hud.getString(R.string.no_conn);
                    if (pinger.success) {
                        hud.recordSample(pinger.timeMs, "ping");
                    }
                } catch (Exception e) {
                    text = hud.getString(R.string.no_conn);
                }
                final String pingText = text;
                hud.mainHandler.post(() -> hud.pingText.setText(pingText));
                return;
            }
            case 2: {
                hud.pendingTask = null;
                // The player came back, or the session is ending: nothing to offer.
                if (!hud.paused || hud.finishing || hud.stopping || hud.countdownRunning) return;
                hud.showAwayPanel();
                return;
            }
            default: {
                if (hud.sessionStore == null || hud.sessionKey == null) return;
                ArrayList<HudSampleRecord> batch;
                synchronized (hud.bufferLock) {
                    batch = new ArrayList<>(hud.pendingSamples);
                    hud.pendingSamples.clear();
                }
                new TaskDispatcher(17, hud, batch).run();
                try {
                    hud.sessionStore.updateHudSessionProgress(hud.sessionKey, SystemClock.elapsedRealtime(), hud.frameStats.getTotalMs(),
                            hud.frameStats.getActiveMs(), hud.frameStats.getPauseMs(), hud.frameStats.pauseCount, hud.batteryLevel,
                            hud.minFpsText.getText().toString(), hud.maxFpsText.getText().toString(), hud.overlayParams.x, hud.overlayParams.y, hud.overlayParams.x == 0);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
