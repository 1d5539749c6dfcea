/*
 * Drives FpsService through Robolectric's service controller and checks what it leaves behind:
 * views added to its window manager, the foreground notification, and the FPS_STATUS flag in the
 * app's default shared preferences. Each test first fixes the default display's rate through build
 * and setRefreshRate, then creates and usually starts the service. With no samples given, the
 * overlay shows the display rate. TaskDispatcher runs hand FpsSample values straight to the
 * service. Preferences written before create() reach the service because both sides use the same
 * preference file.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Display;
import android.widget.TextView;

import com.eltevel.gamebooster.service.FpsService;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.FpsSample;
import unnamed.TaskDispatcher;

/** The FPS overlay service: overlay, notification, status and the refresh-rate mode. */
@RunWith(RobolectricTestRunner.class)
public class OverlayFpsServiceTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // "<package>_preferences" opened with MODE_PRIVATE is the file that
        // PreferenceManager.getDefaultSharedPreferences returns, so values written here are the
        // ones the service reads.
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The service, attached but not created yet, with the display at the given refresh rate. */
    private static ServiceController<FpsService> build(float refreshRate) throws Exception {
        // The rate is set before the controller exists, so the service's first text already
        // reflects it; startShowsOverlay... expects "90" right after start for build(90f).
        setRefreshRate(refreshRate);
        return Robolectric.buildService(FpsService.class);
    }

    /** Gives the default display a single mode at this rate (as a device switching its rate would). */
    private static void setRefreshRate(float refreshRate) throws Exception {
        // changeDisplay is a private static method of ShadowDisplayManager, so it is found and
        // opened by reflection and invoked with a null target.
        Method change = ShadowDisplayManager.class.getDeclaredMethod("changeDisplay", int.class, Consumer.class);
        change.setAccessible(true);
        Consumer<DisplayConfig> toRate = config -> {
            // The physical size of the first existing mode is kept, so only the rate changes. The
            // mode list is replaced by one mode with id 99, and both modeId and defaultModeId
            // point to it. For example, setRefreshRate(120f) leaves one mode 99 at the old width
            // and height and 120 Hz.
            Display.Mode current = config.supportedModes[0];
            config.supportedModes = new Display.Mode[]{new Display.Mode(99, current.getPhysicalWidth(), current.getPhysicalHeight(), refreshRate)};
            config.modeId = 99;
            config.defaultModeId = 99;
        };
        change.invoke(null, Display.DEFAULT_DISPLAY, toRate);
    }

    private static List<android.view.View> overlays(FpsService service) {
        // The shadow records every view added through the service's windowManager field; the tests
        // check whether textView is in that list to see whether the overlay was added or removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    @Test
    public void startShowsOverlayAndNotificationAndStopClearsStatus() throws Exception {
        // Position and colour are stored before create so the service picks them up; the colour is
        // checked below as the text view's current colour.
        prefs.edit().putInt("FPS_POSITION", 1).putInt("CURRENT_FPS_THEME_COLOR_INT", 0xFF00FF00).apply();
        ServiceController<FpsService> controller = build(90f).create().startCommand(0, 1);
        FpsService service = controller.get();

        assertTrue(overlays(service).contains(service.textView));
        // At 90 Hz with no measured samples, the text is the bare rate, "90", with no unit.
        assertEquals("90", service.textView.getText().toString());
        assertEquals(0xFF00FF00, service.textView.getCurrentTextColor());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.fps_noti_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(prefs.getBoolean("FPS_STATUS", false));

        controller.destroy();
        // The default of true means this check fails unless destroy actually wrote false into
        // FPS_STATUS.
        assertFalse(prefs.getBoolean("FPS_STATUS", true));
        assertFalse(overlays(service).contains(service.textView));
    }

    @Test
    public void refreshRateModeFollowsTheDisplay() throws Exception {
        FpsService service = build(90f).create().startCommand(0, 1).get();
        setRefreshRate(120f);
        // Advancing the main looper clock by 1100 ms runs the main-thread tasks due in that span;
        // the text then reads "120", so the service picked up the new display mode within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("120", service.textView.getText().toString());
    }

    @Test
    public void restartActionKeepsTheStatus() throws Exception {
        ServiceController<FpsService> controller = build(90f).create().startCommand(0, 1);
        // A second start carrying the RESTART_FPS_MODE action makes the service stop itself.
        // Unlike a plain destroy, FPS_STATUS then stays true, so the overlay is still marked as
        // on.
        controller.withIntent(new Intent("com.eltevel.gamebooster.action.RESTART_FPS_MODE")).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertTrue(prefs.getBoolean("FPS_STATUS", false));
    }

    @Test
    public void realFpsWithoutShizukuStopsAndClearsStatus() throws Exception {
        // No Shizuku state is set in this class. With REAL_FPS stored, create() alone turns on
        // advancedMode, stops the service and resets the preset FPS_STATUS to false, without any
        // startCommand.
        prefs.edit().putString("FPS_MEASUREMENT_MODE", "REAL_FPS").putBoolean("FPS_STATUS", true).apply();
        FpsService service = build(90f).create().get();
        assertTrue(service.advancedMode);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(prefs.getBoolean("FPS_STATUS", true));
    }

    @Test
    public void providerSamplesSetTheOverlayText() throws Exception {
        FpsService service = build(90f).create().startCommand(0, 1).get();
        TextView text = service.textView;

        // Each dispatcher is run on the test thread. The value 58.26 is shown to one decimal with
        // a unit, "58.3 FPS". Samples 2 and 3 with -1 show status texts and leave the service
        // running; sample 4 also makes it stop itself.
        new TaskDispatcher(0, service, new FpsSample(1, 58.26)).run();
        assertEquals("58.3 FPS", text.getText().toString());
        new TaskDispatcher(0, service, new FpsSample(2, -1)).run();
        assertEquals(app.getString(R.string.fps_searching_surface), text.getText().toString());
        new TaskDispatcher(0, service, new FpsSample(3, -1)).run();
        assertEquals(app.getString(R.string.fps_device_unsupported_short), text.getText().toString());
        assertFalse(shadowOf(service).isStoppedBySelf());
        new TaskDispatcher(0, service, new FpsSample(4, -1)).run();
        assertEquals(app.getString(R.string.fps_shizuku_disconnected_short), text.getText().toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
