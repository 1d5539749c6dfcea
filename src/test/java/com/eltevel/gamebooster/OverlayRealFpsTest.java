/*
 * Runs FpsService in REAL_FPS mode with Shizuku already connected. setUp installs the manager
 * package, allows usage access, writes Shizuku's static fields by reflection, and fills
 * OverlayFpsProviderTest.OUTPUT with text keyed by command line. It also points
 * ShizukuShellRunner.cachedNewProcess at OverlayFpsProviderTest's newProcess method. tearDown
 * resets these statics, since they outlive a single test. The test checks that ShizukuClient moves
 * from status 2 to 4, then that a resumed game makes the overlay show that layer's averageFPS.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;

import com.eltevel.gamebooster.service.FpsService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowUsageStatsManager;

import rikka.shizuku.Shizuku;
import unnamed.ShizukuClient;
import unnamed.ShizukuShellRunner;

/**
 * REAL_FPS through Shizuku: a connected Shizuku (its binder and grant set as the library would
 * hold them) and canned SurfaceFlinger statistics of the game in front.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayRealFpsTest {
    private Application app;

    private static void setShizuku(String field, Object value) throws Exception {
        // The fields are static, so they are opened by reflection and set with a null target.
        Field f = Shizuku.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("FPS_MEASUREMENT_MODE", "REAL_FPS").apply();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRefreshRate(60f);

        PackageInfo manager = new PackageInfo();
        manager.packageName = "moe.shizuku.privileged.api";
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = manager.packageName;
        // The manager package is installed and enabled so that it is found in the package manager.
        manager.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(manager);
        // Usage access is allowed for this app's uid and package, so the usage events added in the
        // test can be queried.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // A non-null binder, a granted permission, uid 2000 and API version 13 are the values the
        // connected state is made of here.
        setShizuku("binder", new Binder());
        setShizuku("permissionGranted", true);
        setShizuku("serverUid", 2000);
        setShizuku("serverApiVersion", 13);
        // OUTPUT is static and shared with OverlayFpsProviderTest, so it is cleared before this
        // test's entries are added.
        OverlayFpsProviderTest.OUTPUT.clear();
        // The list output names the game's layer; the timestats dump for the same layer name
        // carries averageFPS 58.2, which the overlay later shows as "58.2 FPS".
        OverlayFpsProviderTest.OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --list", "SurfaceView[com.example.game/com.example.game.Main](BLAST)#0\n");
        OverlayFpsProviderTest.OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --timestats -dump",
                "layerName = SurfaceView[com.example.game/com.example.game.Main](BLAST)#0\ntotalFrames = 580\naverageFPS = 58.2\n");
        ShizukuShellRunner.cachedNewProcess = OverlayFpsProviderTest.class.getMethod("newProcess", String[].class, String[].class, String.class);
    }

    @After
    public void tearDown() throws Exception {
        // Every static is put back to its disconnected value (null, false, -1), and refreshBinder
        // lets ShizukuClient drop what it derived from them.
        ShizukuShellRunner.cachedNewProcess = null;
        setShizuku("binder", null);
        setShizuku("permissionGranted", false);
        setShizuku("serverUid", -1);
        setShizuku("serverApiVersion", -1);
        ShizukuClient.refreshBinder();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s, sleeping 20 ms and idling the main looper on each pass, so work
        // finishing on other threads can post its results.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void verifiedShizukuGivesTheGamesFrameRate() throws Exception {
        // Before requestBinder the status is 2; once verified is set it is 4.
        assertEquals(2, ShizukuClient.getServiceStatus(app));
        ShizukuClient.requestBinder(app, () -> { });
        waitFor(() -> ShizukuClient.verified);
        assertEquals(4, ShizukuClient.getServiceStatus(app));

        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // A resume event for com.example.game one second ago makes that package the app in front;
        // its name matches the layer in the canned SurfaceFlinger output.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.game")
                .setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());

        FpsService service = Robolectric.buildService(FpsService.class).create().startCommand(0, 1).get();
        assertTrue(service.advancedMode);
        assertFalse(shadowOf(service).isStoppedBySelf());
        waitFor(() -> service.textView.getText().toString().endsWith("FPS"));
        assertEquals("58.2 FPS", service.textView.getText().toString());
        // onDestroy is called directly because this test has no controller to destroy the service.
        service.onDestroy();
    }
}
