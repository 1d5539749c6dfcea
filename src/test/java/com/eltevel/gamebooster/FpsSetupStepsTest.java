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
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.StepRow;

/** Real-FPS setup: the four Shizuku steps follow the device's state. */
@RunWith(RobolectricTestRunner.class)
public class FpsSetupStepsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String status(StepRow step) {
        return ((TextView) step.statusText).getText().toString();
    }

    private static String number(StepRow step) {
        return ((TextView) step.row.findViewById(R.id.step_number)).getText().toString();
    }

    @Test
    public void withoutShizukuTheInstallStepIsCurrent() {
        FpsSetupActivity activity = Robolectric.buildActivity(FpsSetupActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.stepInstall.row.getVisibility());
        assertEquals(activity.getString(R.string.fps_step_current), status(activity.stepInstall));
        assertTrue(activity.stepInstall.actionButton.isEnabled());
        assertEquals(activity.getString(R.string.fps_step_waiting), status(activity.stepStart));
        assertFalse(activity.stepStart.actionButton.isEnabled());
        assertEquals(View.GONE, activity.successLayout.getVisibility());
        assertEquals(activity.getString(R.string.fps_setup_summary), activity.setupSummary.getText().toString());

        // Install opens the Shizuku store page.
        activity.stepInstall.actionButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("moe.shizuku.privileged.api", store.getData().getQueryParameter("id"));
    }

    @Test
    public void installedManagerAndUsageAccessLeaveStartThenPermission() {
        PackageInfo manager = new PackageInfo();
        manager.packageName = "moe.shizuku.privileged.api";
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = manager.packageName;
        manager.applicationInfo.enabled = true;
        shadowOf(ctx.getPackageManager()).installPackage(manager);
        AppOpsManager appOps = ctx.getSystemService(AppOpsManager.class);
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
        assertEquals(View.VISIBLE, activity.stepDividers[1].getVisibility());
        assertEquals(View.GONE, activity.stepDividers[0].getVisibility());

        // The manager is uninstalled while the screen is away: the install step returns.
        shadowOf(ctx.getPackageManager()).deletePackage("moe.shizuku.privileged.api");
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.stepInstall.row.getVisibility());
        assertEquals("1", number(activity.stepInstall));
    }
}
