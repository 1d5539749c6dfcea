/*
 * Drives PermissionManagerActivity through the two HUD permissions. Overlay permission is set
 * through ShadowSettings.setCanDrawOverlays, and usage access through the AppOpsManager mode for
 * this app's uid. Each simulated return from settings is a pause and resume followed by a 300 ms
 * idle; after it the activity has re-read both permissions and updated its step texts, subtitle
 * and layouts.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** HUD permissions: overlay first, then usage access, re-checked on return; success when both are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = ctx.getSystemService(AppOpsManager.class);
        // The mode is set for Process.myUid and this package, the pair an app-ops check for this
        // app uses.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), mode);
    }

    @Test
    public void bothGrantedShowsSuccess() {
        // Both are granted before setup, so the activity shows the success layout from the start
        // and hides the setup layout.
        ShadowSettings.setCanDrawOverlays(true);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.successLayout.getVisibility());
        assertEquals(View.GONE, activity.setupLayout.getVisibility());
    }

    @Test
    public void overlayThenUsageStepsAreRecheckedOnReturn() {
        // Usage access is denied and the overlay flag is not set, so the subtitle counts two steps
        // left.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<PermissionManagerActivity> controller = Robolectric.buildActivity(PermissionManagerActivity.class).setup();
        PermissionManagerActivity activity = controller.get();
        assertEquals(activity.getString(R.string.permission_setup_two_left), activity.setupSubtitle.getText().toString());
        assertEquals(activity.getString(R.string.permission_step_1_of_2), activity.step1Status.getText().toString());

        activity.step1Button.performClick();
        // The click must start the overlay permission settings screen.
        Intent settings = UpgradeBillingTest.nextStarted(activity);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());

        // The user allows the overlay and comes back: step 2 becomes the active one.
        ShadowSettings.setCanDrawOverlays(true);
        // Pause and resume stand for coming back from settings; the 300 ms idle lets the re-check
        // run before the texts are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(activity.getString(R.string.permission_allowed), activity.step1Status.getText().toString());
        assertEquals(activity.getString(R.string.permission_step_2_of_2), activity.step2Status.getText().toString());
        // The subtitle is also found by its id here, which checks the same on-screen view as
        // setupSubtitle.
        assertEquals(activity.getString(R.string.permission_setup_one_left), ((TextView) activity.findViewById(R.id.setup_subtitle)).getText().toString());

        activity.step2Button.performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", UpgradeBillingTest.nextStarted(activity).getAction());
        // Back without granting: the step says it is still required.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(activity.getString(R.string.permission_still_required), activity.step2Status.getText().toString());

        // With usage access now allowed, one more return shows the success layout.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.successLayout.getVisibility());
    }
}
