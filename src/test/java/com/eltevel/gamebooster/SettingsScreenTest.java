/*
 * Tests the settings screen under Robolectric, using the default preferences and, where needed,
 * shadowed system permissions. launch keeps the controller in a field so a test can later pause
 * and resume the same activity. The tests cover how the HUD switch reacts with and without overlay
 * and usage-access permissions, how the FPS source radios write their mode and restart the
 * service, the delayed enabling of the switch after the hud_focus link, and the ID copy row.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Settings: the HUD switch and its permissions, the FPS source, the HUD link and the ID row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Set by launch and used later to pause and resume the activity under test.
     */
    private ActivityController<SettingsActivity> controller;

    private SettingsActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Runs what onCreate and onResume posted, so the views show their final state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private SettingsActivity launch() {
        return launch(new Intent(ctx, SettingsActivity.class));
    }

    /** Overlay permission and usage access, as the system settings would grant them. */
    private void grantHudPermissions() {
        // The overlay grant goes through ShadowSettings. Usage-stats access is allowed for both
        // the process uid and the application uid, so either lookup finds it.
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = ctx.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, ctx.getApplicationInfo().uid, ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void hudSwitchWithoutPermissionsTurnsBackOffAndOpensPermissionScreen() {
        // commit writes synchronously, so the value is stored before launch reads it.
        prefs.edit().putBoolean("HUD_ENABLED", true).commit();
        SettingsActivity activity = launch();
        // A stored HUD_ENABLED is dropped while the permissions are missing.
        assertFalse(activity.hudSwitch.isChecked());
        // The screen also writes the dropped value back, so the stored flag is false.
        assertFalse(prefs.getBoolean("HUD_ENABLED", true));

        activity.hudSwitch.performClick();
        assertFalse(activity.hudSwitch.isChecked());
        assertFalse(prefs.getBoolean("HUD_ENABLED", true));
        // nextStarted skips any consent host screen and returns the permission screen that the
        // switch opened.
        Intent started = UpgradeBillingTest.nextStarted(activity);
        assertEquals(PermissionManagerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void hudSwitchWithPermissionsStaysOnAndIsStored() {
        grantHudPermissions();
        SettingsActivity activity = launch();
        activity.hudSwitch.performClick();
        assertTrue(activity.hudSwitch.isChecked());
        assertTrue(prefs.getBoolean("HUD_ENABLED", false));
    }

    @Test
    public void fpsSourceIsStoredWhereTheFpsServiceReadsIt() {
        // FPS_STATUS true makes the Hz radio checked at start.
        prefs.edit().putBoolean("FPS_STATUS", true).commit();
        SettingsActivity activity = launch();
        assertTrue(activity.rateSourceHzRadio.isChecked());

        activity.rateSourceTaktRadio.performClick();
        // Choosing the takt source stores TAKT_LEGACY and turns off FPS_ADVANCED_MODE.
        assertEquals("TAKT_LEGACY", prefs.getString("FPS_MEASUREMENT_MODE", ""));
        assertFalse(prefs.getBoolean("FPS_ADVANCED_MODE", true));
        // The running overlay is told to restart, then started again in the new source.
        assertEquals("com.eltevel.gamebooster.action.RESTART_FPS_MODE", shadowOf(activity).getNextStartedService().getAction());
        // The service is started again 250 ms after the restart action, so the looper has to run
        // that far before the second start shows up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(FpsService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Real FPS needs Shizuku: the setup opens and the stored choice stays.
        activity.rateSourceRealRadio.performClick();
        // The real FPS radio opens the setup screen but does not yet change FPS_MEASUREMENT_MODE.
        Intent started = UpgradeBillingTest.nextStarted(activity);
        assertEquals(FpsSetupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TAKT_LEGACY", prefs.getString("FPS_MEASUREMENT_MODE", ""));
        // Back from the setup without Shizuku, the previous source is shown again.
        controller.pause().resume();
        // On resume the radios are rebuilt from the stored mode, which is still the takt source.
        assertTrue(activity.rateSourceTaktRadio.isChecked());
    }

    @Test
    public void hudLinkFlashesTheHudCardAndFreesTheSwitch() {
        // The hud_focus type keeps the switch disabled while the HUD card flashes; it is enabled
        // again within 600 ms.
        SettingsActivity activity = launch(new Intent(ctx, SettingsActivity.class).putExtra("type", "hud_focus"));
        assertFalse(activity.hudSwitch.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.hudSwitch.isEnabled());
    }

    @Test
    public void uuidIsCopiedToTheClipboard() {
        // The stored UUID is the value copied to the clipboard.
        prefs.edit().putString("UUID", "abc-123").commit();
        SettingsActivity activity = launch();
        activity.findViewById(R.id.btnCopyUUID).performClick();
        ClipboardManager clipboard = ctx.getSystemService(ClipboardManager.class);
        assertEquals("abc-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.settings_uuid_copied), ShadowToast.getTextOfLatestToast());
        // With no subscription stored, the active plan row shows the "none" string.
        assertEquals(activity.getString(R.string.none), ((TextView) activity.findViewById(R.id.active_plan)).getText().toString());
    }
}
