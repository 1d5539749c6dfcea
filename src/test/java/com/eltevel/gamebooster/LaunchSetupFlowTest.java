/*
 * Drives the pre-launch screen under Robolectric against a game that exists only in the shadow
 * package manager. Each test opens the screen with the package in the "packKey" extra, then steps
 * the main looper while real time passes until the background checks settle. It then clicks Launch
 * and reads what was started and what the default preferences file and the HUD session store now
 * hold. The controller kept by open is what tearDown destroys, so every screen is opened through
 * open.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.GameStatsDatabase;

/** The pre-launch check and play screen: readiness checks, Launch with and without the HUD, errors. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSetupFlowTest {
    private static final String GAME = "com.example.game";
    private Context ctx;
    private SharedPreferences prefs;
    private ActivityController<GameLaunchSetupActivity> controller;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Written before the screen opens, so the ping check reads a loopback target from the same
        // default preferences file the screen uses.
        prefs.edit().putString("PING_HOST", "127.0.0.1:1").apply();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.nonLocalizedLabel = "Example Game";
        // The game gets a label for the title assertions, an icon, and a MAIN/LAUNCHER filter on
        // one activity so that a launch intent for the package can be resolved.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        shadowOf(ctx.getPackageManager()).setApplicationIcon(GAME, new ColorDrawable(Color.GREEN));
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Polls done for up to 30 s of wall time. Each round advances the main looper by 100 ms of
     * virtual time so posted and delayed work runs, then sleeps 10 ms so the screen's background
     * thread gets real time to post its results. A final idle drains what the last round posted,
     * and if the deadline passes the loop fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameLaunchSetupActivity open(String pkg) {
        Intent intent = new Intent(ctx, GameLaunchSetupActivity.class).putExtra("packKey", pkg);
        controller = Robolectric.buildActivity(GameLaunchSetupActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Stops the checks' thread, which a finishing (not yet destroyed) screen leaves running.
        if (controller != null) controller.pause().stop().destroy();
    }

    private GameLaunchSetupActivity openAndAnalyse() throws InterruptedException {
        GameLaunchSetupActivity act = open(GAME);
        // Ready needs all three conditions: the checks reported done, Launch is enabled, and the
        // frame callback has been cleared.
        waitFor(() -> act.analysisFinished && act.launchButton.isEnabled() && act.fpsFrameCallback == null);
        return act;
    }

    @Test
    public void checksRunToTheirResultAndLaunchStartsGameWithHud() throws InterruptedException {
        prefs.edit().putBoolean("HUD_ENABLED", true).apply();
        GameLaunchSetupActivity act = openAndAnalyse();

        assertEquals("Example Game", act.appTitleView.getText().toString());
        // The analysis panel gives way to the result panel, and the last check reports that the
        // game can be opened.
        assertEquals(View.GONE, act.findViewById(R.id.analyse_container).getVisibility());
        assertEquals(View.VISIBLE, act.resultContainer.getVisibility());
        assertEquals(ctx.getString(R.string.analyze_status_game_can_be_opened), act.twelfthCheckView.getText().toString());
        assertFalse(act.firstCheckView.getText().toString().isEmpty());
        // The measured rate is shown with exactly two decimals, e.g. "59.94"; a bare "60" would
        // fail this.
        assertTrue(act.fpsText.getText().toString().matches("\\d+\\.\\d\\d"));
        // Opening a known game records it as the last package, together with its label.
        assertEquals(GAME, prefs.getString("package_name_last", null));
        assertEquals("Example Game", prefs.getString("package_name_last_app_title", null));

        act.launchButton.performClick();
        // Waiting until the screen is finishing means both the game intent and the service start
        // have been issued before they are read.
        waitFor(act::isFinishing);

        Intent game = shadowOf(act).getNextStartedActivity();
        assertEquals(GAME, game.getComponent().getPackageName());
        Intent hud = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(hud);
        assertEquals(HudService.class.getName(), hud.getComponent().getClassName());
        // With the HUD on, the launch stores the game package and a non-empty launch id as the
        // active HUD session.
        assertEquals(GAME, prefs.getString("active_hud_game_package_v1", null));
        assertFalse(prefs.getString("active_hud_launch_id_v1", "").isEmpty());
    }

    @Test
    public void hudOffLaunchesOnlyTheGame() throws InterruptedException {
        prefs.edit().putBoolean("HUD_ENABLED", false).putBoolean("KEY_SUBS", true).apply();
        GameLaunchSetupActivity act = openAndAnalyse();

        act.launchButton.performClick();
        waitFor(act::isFinishing);

        assertEquals(GAME, shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
        // With HUD_ENABLED false, no service starts and no launch id is written.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(prefs.getString("active_hud_launch_id_v1", null));
    }

    @Test
    public void unknownPackageToastsAndCloses() throws InterruptedException {
        GameLaunchSetupActivity act = open("com.example.missing");
        // The screen closes by itself without any click, so waiting on isFinishing is enough.
        waitFor(act::isFinishing);

        assertEquals(ctx.getString(R.string.app_launch_error), ShadowToast.getTextOfLatestToast());
        // A package that is not installed is never recorded as the last package.
        assertNull(prefs.getString("package_name_last", null));
    }

    @Test
    public void leftoverHudSessionIsClosedAndItsReportOpenedInsteadOfTheGame() throws InterruptedException {
        // Sets up a session left open: preferences still name launch "old-launch" for the game.
        // The store holds an unfinished session for that launch id, which started 300000 ms (five
        // minutes) ago.
        prefs.edit().putBoolean("HUD_ENABLED", true).putBoolean("KEY_SUBS", true)
                .putString("active_hud_launch_id_v1", "old-launch").putString("active_hud_game_package_v1", GAME).apply();
        GameStatsDatabase hudStore = new GameStatsDatabase(ctx, 2);
        long now = SystemClock.elapsedRealtime();
        hudStore.insertHudSession("session-1", "old-launch", GAME, "Example Game", System.currentTimeMillis() - 300000L, 80, 1L, now, 0, 0, true);
        // The writer's connection is closed before the screen opens; the check at the end uses a
        // new one.
        hudStore.close();
        GameLaunchSetupActivity act = openAndAnalyse();

        act.launchButton.performClick();
        waitFor(act::isFinishing);

        // Launch opens some screen outside the game's package instead of the game, and no HUD
        // service starts.
        Intent report = shadowOf(act).getNextStartedActivity();
        assertNotNull(report);
        assertFalse(GAME.equals(report.getComponent().getPackageName()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The stale launch id is overwritten with an empty string rather than removed, so the null
        // default is not returned.
        assertEquals("", prefs.getString("active_hud_launch_id_v1", null));
        GameStatsDatabase check = new GameStatsDatabase(ctx, 2);
        // Reopening the store shows that the leftover session was closed: no unfinished session
        // remains.
        assertNull(check.loadUnfinishedHudSession());
        check.close();
    }
}
