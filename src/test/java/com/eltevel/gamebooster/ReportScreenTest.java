/*
 * Tests the post-session report screen and the short-session screen under Robolectric. seed writes
 * HUD samples for a session into GameStatsDatabase version 2. report builds the intent that names
 * that session, the game package and preformatted times. reveal waits on both the worker thread
 * and the main looper until the screen marks itself revealed. The assertions then read the min,
 * max and average texts, the rows saved in GAME_SESSION_HISTORY and GAME_PROFILE_SUMMARY in
 * database version 1, and the unique WorkManager job. Further tests cover the Hz variant, the
 * clearing of HUD_TEMP_SAMPLE on destroy, the no-sample card, and the short-session screen's texts
 * and banner.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.GameStatsDatabase;
import unnamed.HudSampleRecord;

/** The session report from the HUD's samples, and the short-session screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {
    /**
     * The same package name goes into the intent and is expected back as PACKAGE_NAME in the saved
     * history row.
     */
    private static final String GAME = "com.example.racer";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Uses the default preferences file name, the one the subscriber test writes KEY_SUBS
        // into.
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The synchronous executor lets WorkManager work without background threads; it has to be
        // set up before any activity enqueues work, so that getWorkInfosForUniqueWork can see that
        // work later.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /**
     * Creates one sample per value with both time fields at i * 1000 ms (0, 1000, 2000, ...) and
     * inserts the batch in one call. Repeated calls with the same session add further keys to that
     * session.
     */
    static void seed(String session, String key, int... values) {
        ArrayList<HudSampleRecord> samples = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            samples.add(new HudSampleRecord(session, key, i * 1000L, i * 1000L, values[i]));
        }
        try (GameStatsDatabase db = new GameStatsDatabase(RuntimeEnvironment.getApplication(), 2)) {
            db.insertHudSamples(samples);
        }
    }

    /**
     * keyTotalTime "00:06:00" is the value that becomes PLAY_TIME_MS = 360000 in the history row,
     * even though playMinutes is 5, and keyGameTime is shown unchanged as the active gameplay
     * time.
     */
    private Intent report(String session, long minutes) {
        return new Intent(app, GameSuccessActivity.class)
                .putExtra("hudKey", "hudReport").putExtra("telemetrySessionId", session).putExtra("gamePackageHud", GAME)
                .putExtra("playMinutes", minutes).putExtra("keyGameTime", "00:05:00").putExtra("keyTotalTime", "00:06:00")
                .putExtra("keyPauseTime", "00:01:00").putExtra("pauseCount", 1).putExtra("batteryUsageI", "4%")
                .putExtra("keyLowFps", "N/A").putExtra("keyMaxFps", "N/A");
    }

    /** Lets the report's worker run while the main looper follows, until the results are shown. */
    private static GameSuccessActivity reveal(ActivityController<GameSuccessActivity> controller) throws Exception {
        // Polls at most 300 times. Each pass sleeps 50 ms of real time so the worker thread can
        // make progress, then runs 50 ms of looper time so its posts to the main thread are
        // handled. That gives about 15 s before the assertion fails.
        GameSuccessActivity activity = controller.get();
        for (int i = 0; i < 300 && !activity.isRevealed; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isRevealed);
        // Waits until an empty task submitted to workerExecutor has run, then drains the main
        // looper, so that work posted after the reveal is done before the assertions read state.
        activity.workerExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(GameSuccessActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTheSampleStatisticsAndSavesTheSession() throws Exception {
        // FPS 60, 58, 62, 59, 61, 60: min 58, max 62, sum 360 / 6 = average 60.
        seed("s-report", "fps", 60, 58, 62, 59, 61, 60);
        // Ping 40, 50, 45, 55: the sum 190 / 4 = 47.5 is shown as 48, rounding half up.
        seed("s-report", "ping", 40, 50, 45, 55);
        // RAM 50, 60, 55 gives min 50, max 60 and average 165 / 3 = 55.
        seed("s-report", "ram_percent", 50, 60, 55);
        GameSuccessActivity activity = reveal(Robolectric.buildActivity(GameSuccessActivity.class, report("s-report", 5)).setup());

        assertEquals(View.VISIBLE, activity.mainScrollView.getVisibility());
        assertEquals(View.VISIBLE, activity.reportLayout.getVisibility());
        assertEquals(View.GONE, activity.lowDataCard.getVisibility());
        assertEquals("58FPS", text(activity, R.id.min_fps_tv));
        assertEquals("62FPS", text(activity, R.id.max_fps_tv));
        assertEquals("60FPS", text(activity, R.id.avg_fps_tv));
        assertEquals("40ms", text(activity, R.id.min_ping_tv));
        assertEquals("55ms", text(activity, R.id.max_ping_tv));
        assertEquals("48ms", text(activity, R.id.avg_ping_tv));
        assertEquals("50%", text(activity, R.id.min_ram_tv));
        assertEquals("60%", text(activity, R.id.max_ram_tv));
        assertEquals("55%", text(activity, R.id.avg_ram_tv));
        assertEquals("00:05:00", text(activity, R.id.active_gameplay_time_text));
        assertEquals("4%", text(activity, R.id.battery_usage_text));

        // Database version 1 holds the per-game profile tables, and the history row is keyed by
        // the session id.
        try (GameStatsDatabase profile = new GameStatsDatabase(app, 1);
             Cursor c = profile.getReadableDatabase().rawQuery("SELECT PACKAGE_NAME, AVG_FPS, MIN_PING, MAX_PING, PLAY_TIME_MS, FPS_SOURCE FROM GAME_SESSION_HISTORY WHERE ID=?", new String[]{"s-report"})) {
            assertTrue(c.moveToFirst());
            assertEquals(GAME, c.getString(0));
            assertEquals(60.0, c.getDouble(1), 0.001);
            assertEquals(40, c.getInt(2));
            assertEquals(55, c.getInt(3));
            // Six minutes taken from keyTotalTime, not the five passed as playMinutes.
            assertEquals(6 * 60_000L, c.getLong(4));
            assertEquals("FPS", c.getString(5));
        }
        try (GameStatsDatabase profile = new GameStatsDatabase(app, 1);
             Cursor c = profile.getReadableDatabase().rawQuery("SELECT SESSION_COUNT FROM GAME_PROFILE_SUMMARY WHERE PACKAGE_NAME=?", new String[]{GAME})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        // The unique work name is the fixed prefix followed by the session id, so each session
        // gets at most one such notification job.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("game_profile_notification_s-report").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("game_profile_notification_worker"));
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void refreshRateSamplesAreReportedInHzAndFinishingClearsTheHudTables() throws Exception {
        // instant_hz samples 90, 90, 60, 90 have a minimum of 60, which is shown with an Hz suffix
        // instead of FPS.
        seed("s-hz", "instant_hz", 90, 90, 60, 90);
        seed("s-hz", "ping", 30, 35, 32);
        ActivityController<GameSuccessActivity> controller = Robolectric.buildActivity(GameSuccessActivity.class, report("s-hz", 3)).setup();
        GameSuccessActivity activity = reveal(controller);

        assertTrue(activity.usingHzSamples);
        assertEquals("60Hz", text(activity, R.id.min_fps_tv));
        assertEquals(View.VISIBLE, activity.fpsNoteText.getVisibility());

        // finish followed by destroy runs the full teardown, after which HUD_TEMP_SAMPLE must be
        // empty.
        activity.finish();
        controller.destroy();
        try (GameStatsDatabase hud = new GameStatsDatabase(app, 2);
             Cursor c = hud.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM HUD_TEMP_SAMPLE", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void withoutSamplesTheLowDataCardIsShown() throws Exception {
        // Nothing is seeded for s-empty, so the low-data card replaces the report layout and the
        // average reads "N/C".
        GameSuccessActivity activity = reveal(Robolectric.buildActivity(GameSuccessActivity.class, report("s-empty", 4)).setup());
        assertEquals(View.VISIBLE, activity.lowDataCard.getVisibility());
        assertEquals(View.GONE, activity.reportLayout.getVisibility());
        assertEquals("N/C", text(activity, R.id.avg_fps_tv));
        // The report is still saved with its times, but the scores stay 0.
        assertTrue(activity.reportSubmitted);
    }

    @Test
    public void shortSessionScreenShowsTheMinutesAgainstTheMinimum() {
        // playMinutes 1 is shown as "1 min" next to the 2 min minimum.
        Intent intent = new Intent(app, SessionNoDataActivity.class).putExtra("hudKey", "hudReport").putExtra("playMinutes", 1L);
        SessionNoDataActivity activity = Robolectric.buildActivity(SessionNoDataActivity.class, intent).setup().get();
        assertEquals("1 min", ((TextView) activity.findViewById(R.id.textview_session)).getText().toString());
        assertEquals("2 min", ((TextView) activity.findViewById(R.id.minimum_min)).getText().toString());
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscribersGetNoBannerOnTheShortSessionScreen() {
        // KEY_SUBS is set before launch so the screen reads the subscriber state at creation.
        prefs.edit().putBoolean("KEY_SUBS", true).apply();
        Intent intent = new Intent(app, SessionNoDataActivity.class).putExtra("playMinutes", 0L);
        SessionNoDataActivity activity = Robolectric.buildActivity(SessionNoDataActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertFalse(activity.bannerActive);
    }
}
