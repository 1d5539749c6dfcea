/*
 * Opens MainActivity on its Monitor page and works the MonitorFragment controls. Results are read
 * from the default preferences file, started activities and services, and shown dialogs. Overlay
 * permission is granted in setUp unless a test clears it, and subscription comes from KEY_SUBS.
 * startedFpsService drains the shadow's queue of started services, so each call sees only the
 * starts made after the previous call. One test drives FpsService through a ServiceController to
 * follow its stop and restart when the frame-rate source changes.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.service.FpsService;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.MonitorFragment;

/** The Monitor tab: the FPS overlay switch and the stored overlay settings. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTabTest {
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        // Consent has its own test; here the consent host stays out of the started activities.
        App.instance.consentGiven = true;
        // Granting the notification permission before the screen opens keeps a permission request
        // out of the started activities the tests read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Overlays are allowed by default; one test turns this off again before opening the
        // screen.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private MonitorFragment openMonitor() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager has to be on position 1 and the looper idled before the fragment tagged "f1"
        // can be found.
        return (MonitorFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private Intent startedFpsService() {
        Intent next;
        // Starts of other services are consumed and skipped; null means the queue ran out without
        // an FpsService start.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (FpsService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void freeUserFpsSwitchOffersUnlockInsteadOfStarting() {
        MonitorFragment monitor = openMonitor();
        monitor.fpsSwitch.setChecked(true);
        // A free user who turns the switch on gets no service. The switch is set back off, and
        // FPS_STATUS is stored as false; the read defaults to true, so the key was written.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(startedFpsService());
        assertFalse(monitor.fpsSwitch.isChecked());
        assertFalse(prefs.getBoolean("FPS_STATUS", true));

        // The offer's upgrade choice opens the paywall in its direct mode.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer's negative button is its upgrade choice.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("direct", upgrade.getStringExtra("type"));
    }

    @Test
    public void subscriberFpsSwitchStartsTheOverlay() {
        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        MonitorFragment monitor = openMonitor();
        // The assertions follow without any idling, so the start and the stored status happen
        // within the switch's change handling.
        monitor.fpsSwitch.setChecked(true);

        assertTrue(startedFpsService() != null);
        assertTrue(prefs.getBoolean("FPS_STATUS", false));
        // While the overlay runs, the position choices are hidden.
        assertEquals(android.view.View.GONE, monitor.positionGroup.getVisibility());
    }

    @Test
    public void withoutOverlayPermissionTheSwitchAsksForIt() {
        // Cleared before the screen opens, so the switch finds no overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        MonitorFragment monitor = openMonitor();
        monitor.fpsSwitch.setChecked(true);

        assertNull(startedFpsService());
        // Instead of starting the service, the system overlay-permission settings screen is
        // requested and the status stays false.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(prefs.getBoolean("FPS_STATUS", true));
    }

    @Test
    public void newSourceRestartsTheRunningOverlayInThatSource() {
        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        MonitorFragment monitor = openMonitor();
        monitor.fpsSwitch.setChecked(true);
        // Builds the service from the intent the switch produced and delivers it as start id 1, so
        // a later command reaches a running instance.
        ServiceController<FpsService> running = Robolectric.buildService(FpsService.class, startedFpsService()).create().startCommand(0, 1);

        // Changing the source while the overlay is on sends the service a further start intent.
        monitor.fpsModeLegacy.performClick();
        // Delivered as start id 2, that intent makes the running service stop itself.
        running.withIntent(startedFpsService()).startCommand(0, 2);
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        running.destroy();
        // 250 ms of virtual time lets the start that follows the stop be issued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        Intent again = startedFpsService();
        assertNull(again.getAction()); // a plain start, not another restart
        // Frames come only as the clock moves, so the legacy counter's frames do not run on forever.
        ShadowChoreographer.setPaused(true);
        FpsService restarted = Robolectric.buildService(FpsService.class, again).create().startCommand(0, 3).get();
        // The new instance counts frames with the legacy source chosen before, and the overlay
        // stays marked as on.
        assertTrue(restarted.legacyTakt);
        assertTrue(prefs.getBoolean("FPS_STATUS", false));
    }

    @Test
    public void controlsStoreTheirSettings() {
        MonitorFragment monitor = openMonitor();
        monitor.fpsSizeSlider.setValue(24);
        monitor.pingSizeSlider.setValue(20);
        monitor.positionBottomLeft.performClick();
        monitor.fpsModeLegacy.performClick();

        // Each control writes its own key. The sliders store sizes in sp and echo "24 sp",
        // bottom-left is stored as position 3, and the legacy choice is stored as "TAKT_LEGACY"
        // with its title shown in the status line.
        assertEquals(24, prefs.getInt("CURRENT_FPS_THEME_TEXT_SIZE_2", 0));
        assertEquals("24 sp", monitor.fpsSizeText.getText().toString());
        assertEquals(20, prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE_2", 0));
        assertEquals(3, prefs.getInt("FPS_POSITION", 0));
        assertEquals("TAKT_LEGACY", prefs.getString("FPS_MEASUREMENT_MODE", ""));
        assertEquals(main.getString(R.string.fps_legacy_takt_title), monitor.fpsShizukuStatus.getText().toString());
    }

    @Test
    public void colourPickerStoresThePickedColour() {
        MonitorFragment monitor = openMonitor();
        monitor.fpsColorLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorSeekBar bar = dialog.findViewById(R.id.colorseekbar);
        // The ACTION_DOWN at x = 10000 lands far beyond the bar's width; the assertion compares
        // with whatever bar.getColor() reports, not a fixed value.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000f, 5f, 0));
        dialog.findViewById(R.id.ok_button).performClick();

        assertEquals(bar.getColor(), prefs.getInt("CURRENT_FPS_THEME_COLOR_INT", 0));
        // OK stores the colour, counts one change in CHANGECOUNT and closes the dialog.
        assertEquals(1, prefs.getInt("CHANGECOUNT", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realFpsModeWithoutShizukuOpensSetupAndKeepsTheMode() {
        MonitorFragment monitor = openMonitor();
        monitor.fpsModeAdvanced.performClick();

        // Without Shizuku the advanced choice does not take effect. The setup screen opens, the
        // stored mode stays empty, and the simple option stays checked.
        assertEquals(FpsSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getString("FPS_MEASUREMENT_MODE", ""));
        assertTrue(monitor.fpsModeSimple.isChecked());
        assertFalse(monitor.fpsModeAdvanced.isChecked());
    }
}
