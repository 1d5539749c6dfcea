/*
 * Starts HudService for one game and launch id. Tests advance the main looper in whole seconds and
 * drain the worker executor, so overlay updates and database writes land before the assertions
 * read them. setUp points the ping host at a local server socket, stores the active launch in
 * preferences and shadows 6 GB of memory with 1.5 GB free. Tests check the overlay and
 * notification, the session, sample and event rows, and pausing and away handling driven through
 * TaskDispatcher. They also cover the real-FPS fallback, the finish countdown into the report and
 * the stop without a game.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.FpsSample;
import unnamed.GameStatsDatabase;
import unnamed.TaskDispatcher;

/** The in-game HUD: overlay, session row and samples, pause while away, finish into the report. */
@RunWith(RobolectricTestRunner.class)
public class HudServiceTest {
    private static final String GAME = "com.example.racer";
    private Application app;
    private SharedPreferences prefs;
    private ServerSocket pingServer;
    private ServiceController<HudService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Port 0 lets the system pick a free port, so the ping goes to a listener on this machine.
        pingServer = new ServerSocket(0);
        prefs.edit().putString("PING_HOST", "127.0.0.1:" + pingServer.getLocalPort())
                .putString("active_hud_launch_id_v1", "launch-1").putString("active_hud_game_package_v1", GAME).apply();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes. With 1536 MB free of 6144 MB, 4608 MB is
        // used, which is 75 %, the value the RAM text and the ram_percent samples should show.
        memory.availMem = 1536L << 20;
        memory.totalMem = 6144L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() throws Exception {
        // The controller stays null if a test failed before starting the service.
        if (controller != null) controller.destroy();
        pingServer.close();
    }

    private HudService start() {
        Intent intent = new Intent(app, HudService.class).putExtra("gamePackage", GAME).putExtra("launchId", "launch-1");
        // startCommand is given flags 0 and start id 1, as for a first start.
        controller = Robolectric.buildService(HudService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    /** Runs the main looper for the given time, then lets the worker thread finish its queue. */
    private static void play(HudService service, long ms) throws Exception {
        // Advances one second at a time, rounding up: 12000 ms takes 12 steps, and 2500 ms would
        // take 3.
        for (long done = 0; done < ms; done += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // get blocks until the worker has run the empty task. The idle that follows runs whatever
        // the worker posted back to the main thread.
        service.workerExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The display's refresh rate as the HUD shows it. */
    private static String rate(HudService service) {
        // The refresh rate is rounded, so 60.0 becomes "60 Hz". The tests expect this text
        // whenever no real frame rate is in use.
        return Math.round(service.windowManager.getDefaultDisplay().getRefreshRate()) + " Hz";
    }

    private static int count(String sql, String... args) {
        try (GameStatsDatabase db = new GameStatsDatabase(RuntimeEnvironment.getApplication(), 2);
             Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            // A COUNT query returns exactly one row, so reading column 0 of the first row is
            // enough. try-with-resources closes both the cursor and the database.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void startShowsTheOverlayAndWritesTheSessionAndItsSamples() throws Exception {
        HudService service = start();
        // Twelve seconds cover two 5-second heartbeats.
        play(service, 12000);

        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.overlayView));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(rate(service), service.fpsText.getText().toString());
        assertEquals(1, count("SELECT COUNT(*) FROM HUD_TEMP_SESSION WHERE SESSION_ID=? AND PACKAGE_NAME=? AND LAUNCH_ID=?", service.sessionKey, GAME, "launch-1"));
        // The heartbeat (every 5 s) writes the buffered samples and the session's progress.
        assertTrue(count("SELECT COUNT(*) FROM HUD_TEMP_SAMPLE WHERE SESSION_ID=? AND METRIC_KEY='instant_hz' AND VALUE_REAL>0", service.sessionKey) >= 9);
        // 75 matches the memory figures set in setUp.
        assertTrue(count("SELECT COUNT(*) FROM HUD_TEMP_SAMPLE WHERE SESSION_ID=? AND METRIC_KEY='ram_percent' AND VALUE_REAL=75", service.sessionKey) >= 9);
        assertEquals("75%", service.ramText.getText().toString());
        assertTrue(count("SELECT COUNT(*) FROM HUD_TEMP_SAMPLE WHERE SESSION_ID=? AND METRIC_KEY='ping'", service.sessionKey) >= 1);
        // After the second heartbeat, the session row must record at least 9 seconds of active
        // time.
        assertTrue(count("SELECT COUNT(*) FROM HUD_TEMP_SESSION WHERE SESSION_ID=? AND ACTIVE_DURATION_MS>=9000", service.sessionKey) == 1);
    }

    @Test
    public void finishCountsDownClosesTheSessionAndOpensTheReport() throws Exception {
        HudService service = start();
        // 125 seconds of play, reported below as 2 play minutes.
        play(service, 125000);
        service.finishButton.performClick();
        assertEquals(View.VISIBLE, service.countdownPanel.getVisibility());
        // Four seconds let the countdown run out.
        play(service, 4000);

        // The last started first: the report follows the home screen.
        Intent report = shadowOf(app).getNextStartedActivity();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(SwitcherActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("hudReport", report.getStringExtra("hudKey"));
        assertEquals(service.sessionKey, report.getStringExtra("telemetrySessionId"));
        // 125 seconds counts as 2 whole minutes.
        assertEquals(2L, report.getLongExtra("playMinutes", 0L));
        assertEquals(GAME, report.getStringExtra("gamePackageHud"));
        // Without real readings, the low-FPS value is the refresh-rate text.
        assertEquals(rate(service), report.getStringExtra("keyLowFps"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, count("SELECT COUNT(*) FROM HUD_TEMP_SESSION WHERE SESSION_ID=? AND END_REASON='user_finish' AND END_WALL_TIME>0", service.sessionKey));
        assertEquals(1, count("SELECT COUNT(*) FROM HUD_TEMP_EVENT WHERE SESSION_ID=? AND EVENT_KEY='finish'", service.sessionKey));
        // The active launch id is set to empty, and exactly one HUD report credit is granted.
        assertEquals("", prefs.getString("active_hud_launch_id_v1", null));
        assertEquals(1, prefs.getInt("credit_hud_report", 0));
    }

    @Test
    public void leavingTheGamePausesAndOffersToFinishReturningResumes() throws Exception {
        HudService service = start();
        play(service, 3000);
        // Running the dispatcher with the launcher's package pauses the session.
        new TaskDispatcher(18, service, "com.android.launcher").run();
        assertTrue(service.paused);
        long activeAtLeave = service.frameStats.getActiveMs();
        play(service, 5000);
        assertEquals(View.VISIBLE, service.awayPanel.getVisibility());
        // Active time stays frozen while away, and the pause is counted once.
        assertEquals(activeAtLeave, service.frameStats.getActiveMs());
        assertEquals(1, service.frameStats.pauseCount);

        // Dispatching the game's package again resumes the session and hides the away panel.
        new TaskDispatcher(18, service, GAME).run();
        assertFalse(service.paused);
        assertEquals(View.GONE, service.awayPanel.getVisibility());
        play(service, 2000);
        // Active time grows again, by at least the 2 seconds just played.
        assertTrue(service.frameStats.getActiveMs() >= activeAtLeave + 2000);
    }

    @Test
    public void aStoreOpenedByTheGameGetsTwentySecondsAndIsLoggedAsAnEvent() throws Exception {
        HudService service = start();
        play(service, 2000);
        // Unlike the launcher, the store's package is logged as an external_app event.
        new TaskDispatcher(18, service, "com.android.vending").run();
        play(service, 10000);
        // Ten seconds after leaving, the panel is still hidden. It shows after 21 seconds in
        // total, so the grace period ends between those two points.
        assertEquals(View.GONE, service.awayPanel.getVisibility());
        assertEquals(1, count("SELECT COUNT(*) FROM HUD_TEMP_EVENT WHERE SESSION_ID=? AND EVENT_KEY='external_app'", service.sessionKey));
        play(service, 11000);
        assertEquals(View.VISIBLE, service.awayPanel.getVisibility());
    }

    @Test
    public void realFpsReadingsAreShownAndRecordedAndAnUnsupportedDeviceFallsBackToTheRefreshRate() throws Exception {
        // Without a ready Shizuku, REAL_FPS starts on the refresh-rate poll.
        prefs.edit().putString("FPS_MEASUREMENT_MODE", "REAL_FPS").apply();
        HudService service = start();
        // REAL_FPS was requested, yet the service starts with real FPS off and the refresh-rate
        // poll running.
        assertFalse(service.realFpsEnabled);
        assertNotNull(service.pollTask);

        // As if the game's frames were readable: readings come from ForegroundFpsProvider.
        service.mainHandler.removeCallbacks(service.pollTask);
        service.pollTask = null;
        service.realFpsEnabled = true;
        new TaskDispatcher(19, service, new FpsSample(1, 58.4)).run();
        // The reading 58.4 is shown as 58 FPS.
        assertEquals("58 FPS", service.fpsText.getText().toString());
        new TaskDispatcher(19, service, new FpsSample(3, 0)).run();
        // The second sample turns real FPS off and restarts the refresh-rate poll.
        assertFalse(service.realFpsEnabled);
        assertNotNull(service.pollTask);
        play(service, 5000);
        // The stored sample keeps the raw 58.4, not the 58 shown on screen.
        assertEquals(1, count("SELECT COUNT(*) FROM HUD_TEMP_SAMPLE WHERE SESSION_ID=? AND METRIC_KEY='fps' AND VALUE_REAL=58.4", service.sessionKey));
        assertEquals(rate(service), service.fpsText.getText().toString());
    }

    @Test
    public void withoutAGamePackageTheServiceStops() {
        controller = Robolectric.buildService(HudService.class, new Intent(app, HudService.class)).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Without the gamePackage extra, the service stops itself and no session key is ever set.
        assertEquals(null, controller.get().sessionKey);
    }
}
