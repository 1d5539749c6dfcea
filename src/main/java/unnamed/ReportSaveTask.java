/*
 * Persists one finished session report on a worker thread and, only when the database write
 * reports success, marks the activity's data as saved and asks it to schedule the profile
 * notification. The constructor captures every metric as a final field, so run reads from the
 * activity only the two sample-source flags and its application context.
 */
package unnamed;

import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

/**
 * Saves the reported session into GAME_SESSION_HISTORY and GAME_PROFILE_SUMMARY (worker thread)
 * and, once saved, schedules the profile insight notification (GameHistoryWorker after 60 s).
 */
public final class ReportSaveTask implements Runnable {
    public final GameSuccessActivity activity;
    public final String sessionId, packageName, gameName;
    public final long startTime, playTimeMs, activeTimeMs, pauseTimeMs;
    public final int pauseCount, batteryUsage, minPing, maxPing;
    public final double avgPing, minFps, maxFps, avgFps, avgRam;
    public final int fpsScore, pingScore, ramScore, overallScore;
    public final double batteryDrainPerHour;

    public ReportSaveTask(GameSuccessActivity activity, String sessionId, String packageName, String gameName, long startTime,
                          long playTimeMs, long activeTimeMs, long pauseTimeMs, int pauseCount, int batteryUsage,
                          int minPing, int maxPing, double avgPing, double minFps, double maxFps, double avgFps, double avgRam,
                          int fpsScore, int pingScore, int ramScore, int overallScore, double batteryDrainPerHour) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.packageName = packageName;
        this.gameName = gameName;
        this.startTime = startTime;
        this.playTimeMs = playTimeMs;
        this.activeTimeMs = activeTimeMs;
        this.pauseTimeMs = pauseTimeMs;
        this.pauseCount = pauseCount;
        this.batteryUsage = batteryUsage;
        this.minPing = minPing;
        this.maxPing = maxPing;
        this.avgPing = avgPing;
        this.minFps = minFps;
        this.maxFps = maxFps;
        this.avgFps = avgFps;
        this.avgRam = avgRam;
        this.fpsScore = fpsScore;
        this.pingScore = pingScore;
        this.ramScore = ramScore;
        this.overallScore = overallScore;
        this.batteryDrainPerHour = batteryDrainPerHour;
    }

    @Override
    public final void run() {
        // The rate source follows the samples the report used.
        String fpsSource = activity.usingHzSamples ? "Hz" : (activity.usingLegacyTakt ? "TAKT_LEGACY" : "FPS");
        // db starts as null so the finally block can tell whether the database was opened; if
        // opening throws, there is nothing to close.
        GameStatsDatabase db = null;
        // saved stays false on any exception, which skips both the saved flag and the notification
        // below.
        boolean saved = false;
        try {
            // Opened with the application context rather than the activity; each run opens its own
            // instance and closes it in finally.
            db = new GameStatsDatabase(activity.getApplicationContext(), 1);
            saved = db.saveGameSession(sessionId, packageName, gameName, startTime, playTimeMs, activeTimeMs, pauseTimeMs, pauseCount,
                    batteryUsage, minPing, maxPing, avgPing, minFps, maxFps, avgFps, avgRam, fpsScore, pingScore, ramScore, overallScore,
                    batteryDrainPerHour, fpsSource);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        // A failed save leaves isDataSaved unchanged, so no notification is scheduled for a
        // session that was not stored.
        if (saved) {
            activity.isDataSaved = true;
            activity.scheduleProfileNotification(sessionId, packageName);
        }
    }
}
