/*
 * Drives two repeating one-second ticks on the HUD service's main handler, chosen by mode. Mode 0
 * samples the display refresh rate, reports it as the HUD rate and records it, then reposts itself
 * while the handler and the poll task reference are set. Any other mode runs the finish countdown:
 * each tick shows and animates the remaining seconds and decrements them. The tick that finds zero
 * ends the session by marking it closing in the store, clearing the active launch in preferences
 * and sending the user home, then hands the collected samples to an upload task or opens the
 * report directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;

import java.util.ArrayList;

public final class HudTickTask implements Runnable {
    public final int mode;
    public final HudService service;

    public HudTickTask(HudService hudService, int mode) {
        this.mode = mode;
        this.service = hudService;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HudService hudService = this.service;
                // Refresh-rate sampling happens only when real FPS measuring is off, the rate mode
                // is not TAKT_LEGACY, and the session is not paused, finishing or counting down;
                // the repost below happens regardless.
                if (!hudService.realFpsEnabled && !"TAKT_LEGACY".equals(hudService.rateMode) && !hudService.paused && !hudService.finishing && !hudService.countdownRunning) {
                    float refreshRate = 0.0f;
                    if (hudService.windowManager != null && hudService.windowManager.getDefaultDisplay() != null) {
                        refreshRate = this.service.windowManager.getDefaultDisplay().getRefreshRate();
                    }
                    // A missing window manager or display leaves the rate at 0, which is not
                    // reported.
                    if (refreshRate > 0.0f) {
                        hudService.updateFps((double) refreshRate, hudService.getString(R.string.hud_rate_unit_hz), true);
                        hudService.recordSample((double) refreshRate, "instant_hz");
                    }
                }
                HudService pollingService = this.service;
                Handler handler = pollingService.mainHandler;
                // Clearing pollTask or the handler stops the loop at its next tick, since the task
                // reposts itself only while both are set.
                if (handler != null && pollingService.pollTask != null) {
                    handler.postDelayed(this, 1000);
                    return;
                }
                return;
            default:
                HudService countdownService = this.service;
                // A tick that runs after the countdown was stopped does nothing and does not
                // repost.
                if (countdownService.countdownRunning) {
                    int secondsLeft = countdownService.countdownSeconds;
                    // With countdownSeconds at 3, the ticks show 3, 2 and 1 one second apart, and
                    // the fourth tick, seeing 0, finishes the session.
                    if (secondsLeft <= 0) {
                        countdownService.countdownRunning = false;
                        // The finishing flag makes the shutdown run only once, even if a later
                        // tick or another path reaches this point.
                        if (!countdownService.finishing) {
                            countdownService.finishing = true;
                            countdownService.countdownRunning = false;
                            // Failures while marking the session closing are ignored so the
                            // shutdown still completes.
                            try {
                                GameStatsDatabase gameStatsDatabase = countdownService.sessionStore;
                                String currentSessionKey = countdownService.sessionKey;
                                if (!(gameStatsDatabase == null || currentSessionKey == null)) {
                                    gameStatsDatabase.markSessionClosing(currentSessionKey);
                                }
                            } catch (Exception ignored) {
                            }
                            String launchId = countdownService.launchId;
                            // Blank launch ids skip the preference cleanup, so the empty default
                            // read below can never match.
                            if (!(launchId == null || launchId.trim().length() == 0)) {
                                try {
                                    Context applicationContext = countdownService.getApplicationContext();
                                    // Same file name and private mode as the app's default
                                    // shared preferences.
                                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    // The active launch entries are cleared only while they still
                                    // belong to this launch, leaving a newer launch's entries in
                                    // place.
                                    if (launchId.equals(sharedPreferences.getString("active_hud_launch_id_v1", ""))) {
                                        edit.putString("active_hud_launch_id_v1", "");
                                        edit.apply();
                                        edit.putString("active_hud_game_package_v1", "");
                                        edit.apply();
                                    }
                                } catch (Exception ignored2) {
                                }
                            }
                            HudTickTask hudTickTask = countdownService.countdownTask;
                            if (hudTickTask != null) {
                                // Removes any pending countdown tick and drops the reference to
                                // it.
                                countdownService.mainHandler.removeCallbacks(hudTickTask);
                                countdownService.countdownTask = null;
                            }
                            countdownService.pauseMeasurement(false);
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.HOME");
                            // Needed to start an activity from a service.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Sends the user to the home screen before the report is shown.
                            countdownService.startActivity(intent);
                            // The finish controls are disabled so they can no longer be pressed
                            // during the shutdown.
                            countdownService.finishButton.setEnabled(false);
                            countdownService.finishGameButton.setEnabled(false);
                            if (countdownService.frameStats != null) {
                                countdownService.frameStats.stop();
                            }
                            int batteryEnd = countdownService.batteryLevel;
                            BatteryManager batteryManager = countdownService.batteryManager;
                            if (batteryManager != null) {
                                // The cached level is used when no BatteryManager exists.
                                batteryEnd = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                            }
                            // The report intent carries the start battery level, the end level
                            // just read, and the min and max FPS texts shown on the HUD.
                            Intent buildReportIntent = countdownService.frameStats.buildReportIntent(countdownService, countdownService.sessionKey, countdownService.batteryLevel, batteryEnd, countdownService.minFpsText.getText().toString(), countdownService.maxFpsText.getText().toString(), countdownService.gamePackage);
                            buildReportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Without an executor, store or session key nothing can be uploaded,
                            // so the report opens at once and the service stops.
                            if (countdownService.workerExecutor == null || countdownService.sessionStore == null || countdownService.sessionKey == null) {
                                countdownService.startActivity(buildReportIntent);
                                countdownService.stopSelf();
                                return;
                            }
                            String sessionKey = countdownService.sessionKey;
                            // The end battery level is read again for the upload, falling back to
                            // the cached level in the same way as above.
                            int uploadBatteryEnd = countdownService.batteryManager != null ? countdownService.batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : countdownService.batteryLevel;
                            long endWallTime = countdownService.frameStats != null ? countdownService.frameStats.endWallTime : 0;
                            // A zero or negative end time from the frame stats is replaced by the
                            // current wall-clock time.
                            if (endWallTime <= 0) {
                                endWallTime = System.currentTimeMillis();
                            }
                            long endTime = endWallTime;
                            // Each timing value falls back to 0 when no frame stats exist.
                            long totalMs = countdownService.frameStats != null ? countdownService.frameStats.getTotalMs() : 0;
                            long activeMs = countdownService.frameStats != null ? countdownService.frameStats.getActiveMs() : 0;
                            long pauseMs = countdownService.frameStats != null ? countdownService.frameStats.getPauseMs() : 0;
                            int pauseCount = countdownService.frameStats != null ? countdownService.frameStats.pauseCount : 0;
                            String minFps = countdownService.minFpsText != null ? countdownService.minFpsText.getText().toString() : "";
                            String maxFps = countdownService.maxFpsText != null ? countdownService.maxFpsText.getText().toString() : "";
                            ArrayList samples;
                            // Copying and clearing under bufferLock hands each pending sample to
                            // this upload exactly once; samples added afterwards stay in the
                            // buffer.
                            synchronized (countdownService.bufferLock) {
                                samples = new ArrayList<>(countdownService.pendingSamples);
                                countdownService.pendingSamples.clear();
                            }
                            try {
                                // The upload task receives the report intent instead of it being
                                // started here.
                                countdownService.workerExecutor.execute(new SessionUploadTask(countdownService, samples, sessionKey, totalMs, activeMs, endTime, pauseMs, pauseCount, uploadBatteryEnd, minFps, maxFps, buildReportIntent));
                                return;
                            } catch (Exception e) {
                                // If the executor refuses the task, the report opens directly and
                                // the service stops, as in the no-upload case.
                                countdownService.startActivity(buildReportIntent);
                                countdownService.stopSelf();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Shows the seconds left before decrementing, so the first tick shows the
                        // starting value.
                        countdownService.finishCountdownNumber.setText(String.valueOf(secondsLeft));
                        try {
                            HudService progressService = this.service;
                            // Progress animation failures are ignored so the countdown keeps
                            // ticking.
                            progressService.finishCountdownProgress.setValueAnimated(progressService.countdownSeconds);
                        } catch (Exception ignored3) {
                        }
                        HudService tickService = this.service;
                        tickService.countdownSeconds--;
                        // Reposting this same task keeps a single tick chain, which
                        // removeCallbacks on this task cancels.
                        tickService.mainHandler.postDelayed(this, 1000);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
