/*
 * Checks that the real-FPS setup screen marks the right Shizuku step as current for three device
 * states: no manager installed, manager plus usage access, and a running, granted service. The
 * tests shape that state through Robolectric's package-manager and app-ops shadows, and write
 * Shizuku's static fields by reflection. Shell commands are routed to OverlayFpsProviderTest's
 * canned output through ShizukuShellRunner.cachedNewProcess. All of this is static and outlives
 * one test, so tearDown resets it after each one.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import rikka.shizuku.Shizuku;
import unnamed.ShizukuClient;
import unnamed.ShizukuShellRunner;
import unnamed.StepRow;

/** Real-FPS setup: the four Shizuku steps follow the device's state. */
@RunWith(RobolectricTestRunner.class)
public class FpsSetupStepsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the status label a step shows, such as the current or the waiting string.
     */
    private static String status(StepRow step) {
        return ((TextView) step.statusText).getText().toString();
    }

    /**
     * Reads the number a step shows. Hidden steps shift the rest, so this value changes with the
     * device state.
     */
    private static String number(StepRow step) {
        return ((TextView) step.row.findViewById(R.id.step_number)).getText().toString();
    }

    /**
     * The null target works because these are static fields, and setAccessible is needed because
     * they are not public. A wrong field name throws NoSuchFieldException and fails the test.
     */
    private static void setShizuku(String field, Object value) throws Exception {
        Field f = Shizuku.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Registers the manager package as installed and enabled, which the screen counts as the
     * install step being done.
     */
    private void installManager() {
        PackageInfo manager = new PackageInfo();
        manager.packageName = "moe.shizuku.privileged.api";
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = manager.packageName;
        manager.applicationInfo.enabled = true;
        shadowOf(ctx.getPackageManager()).installPackage(manager);
    }

    @After
    public void tearDown() throws Exception {
        // The process hook and Shizuku's binder, grant, uid and version are cleared first.
        // refreshBinder runs last, after the fields hold their cleared values.
        ShizukuShellRunner.cachedNewProcess = null;
        setShizuku("binder", null);
        setShizuku("permissionGranted", false);
        setShizuku("serverUid", -1);
        setShizuku("serverApiVersion", -1);
        ShizukuClient.refreshBinder();
    }

    @Test
    public void withoutShizukuTheInstallStepIsCurrent() {
        FpsSetupActivity activity = Robolectric.buildActivity(FpsSetupActivity.class).setup().get();
        // With no manager installed, install is the visible current step with an enabled button.
        // Start waits with a disabled button, and the ready layout stays hidden.
        assertEquals(View.VISIBLE, activity.stepInstall.row.getVisibility());
        assertEquals(activity.getString(R.string.fps_step_current), status(activity.stepInstall));
        assertTrue(activity.stepInstall.actionButton.isEnabled());
        assertEquals(activity.getString(R.string.fps_step_waiting), status(activity.stepStart));
        assertFalse(activity.stepStart.actionButton.isEnabled());
        assertEquals(View.GONE, activity.successLayout.getVisibility());
        assertEquals(activity.getString(R.string.fps_setup_summary), activity.setupSummary.getText().toString());

        // Install opens the Shizuku store page.
        activity.stepInstall.actionButton.performClick();
        Intent store = UpgradeBillingTest.nextStarted(activity);
        // The store link carries the manager package as its id query parameter.
        assertEquals("moe.shizuku.privileged.api", store.getData().getQueryParameter("id"));
    }

    @Test
    public void installedManagerAndUsageAccessLeaveStartThenPermission() {
        installManager();
        AppOpsManager appOps = ctx.getSystemService(AppOpsManager.class);
        // Usage stats are allowed for both the application-info uid and the process uid, so the
        // check passes whichever of the two uids it asks about.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, ctx.getApplicationInfo().uid, ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);

        ActivityController<FpsSetupActivity> controller = Robolectric.buildActivity(FpsSetupActivity.class).setup();
        FpsSetupActivity activity = controller.get();
        // Done steps are hidden and the rest renumbered: start is 1 (current), permission 2.
        assertEquals(View.GONE, activity.stepInstall.row.getVisibility());
        assertEquals(View.GONE, activity.stepUsage.row.getVisibility());
        assertEquals("1", number(activity.stepStart));
        assertEquals(activity.getString(R.string.fps_step_current), status(activity.stepStart));
        assertEquals(activity.getString(R.string.fps_open_shizuku), ((MaterialButton) activity.stepStart.actionButton).getText().toString());
        assertEquals("2", number(activity.stepPermission));
        assertEquals(activity.getString(R.string.fps_step_waiting), status(activity.stepPermission));
        // Only the divider between the two remaining visible steps shows.
        assertEquals(View.VISIBLE, activity.stepDividers[1].getVisibility());
        assertEquals(View.GONE, activity.stepDividers[0].getVisibility());

        // The manager is uninstalled while the screen is away: the install step returns.
        shadowOf(ctx.getPackageManager()).deletePackage("moe.shizuku.privileged.api");
        // Pausing and resuming makes the screen re-read the device state, so the deleted package
        // brings install back as step 1.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.stepInstall.row.getVisibility());
        assertEquals("1", number(activity.stepInstall));
    }

    @Test
    public void runningAndGrantedShizukuShowsReady() throws Exception {
        installManager();
        // Shizuku's binder and grant as the library holds them once its service answers, and the
        // SurfaceFlinger listing that the binder check reads.
        setShizuku("binder", new Binder());
        setShizuku("permissionGranted", true);
        setShizuku("serverUid", 2000);
        setShizuku("serverApiVersion", 13);
        // Cleared first so that entries left by another test cannot answer commands in this one.
        OverlayFpsProviderTest.OUTPUT.clear();
        OverlayFpsProviderTest.OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --list", "SurfaceView[com.example.game/com.example.game.Main](BLAST)#0\n");
        // Shell commands now go to OverlayFpsProviderTest.newProcess, which answers from OUTPUT
        // with the SurfaceFlinger listing stored just above.
        ShizukuShellRunner.cachedNewProcess = OverlayFpsProviderTest.class.getMethod("newProcess", String[].class, String[].class, String.class);

        FpsSetupActivity activity = Robolectric.buildActivity(FpsSetupActivity.class).setup().get();
        // The binder check runs on ShizukuClient's thread and then refreshes the steps.
        long end = System.currentTimeMillis() + 20000;
        // Polls for at most 20 seconds of wall time. Each pass sleeps 20 ms to give the other
        // thread time, then idles the main looper so the refresh it posted can run.
        while (activity.successLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.successLayout.getVisibility());
        assertEquals(View.GONE, activity.setupContent.getVisibility());
        assertEquals(activity.getString(R.string.fps_setup_ready_summary), activity.setupSummary.getText().toString());
        // Done finishes the activity.
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
