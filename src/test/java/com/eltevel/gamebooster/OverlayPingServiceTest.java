package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltevel.gamebooster.service.PingService;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The ping overlay service: it pings the PING_HOST setting every 5 s and shows the time in the stored style. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPingServiceTest {
    private Application app;
    private SharedPreferences prefs;

    /** A PingService whose window manager refuses overlays, as without the overlay permission. */
    public static class NoOverlayPingService extends PingService {
        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            // Only the window service is wrapped; every other system service is returned as is.
            if (!WINDOW_SERVICE.equals(name)) {
                return service;
            }
            // The dynamic proxy implements WindowManager. addView throws BadTokenException, which
            // is what the platform throws when an overlay window cannot be added. Every other call
            // goes to the real manager.
            return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                if (method.getName().equals("addView")) {
                    throw new WindowManager.BadTokenException("no overlay permission");
                }
                return method.invoke(service, args);
            });
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void showsThePingToTheLocalHostInTheStoredStyle() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // PING_STATUS is preset to true so that destroy's reset to false is visible below; the
            // colour and 20 sp size are checked once a result has arrived.
            prefs.edit().putString("PING_HOST", "127.0.0.1:" + server.getLocalPort())
                    .putInt("CURRENT_PING_THEME_COLOR_INT", 0xFF2196F3).putInt("CURRENT_PING_THEME_TEXT_SIZE_2", 20)
                    .putBoolean("PING_STATUS", true).apply();
            ServiceController<PingService> controller = Robolectric.buildService(PingService.class).create().startCommand(0, 1);
            PingService service = controller.get();

            assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.textView));
            assertNotNull(shadowOf(service).getLastForegroundNotification());
            // The foreground notification must use id 0x7A, and its channel "serv_id_23" must have
            // no sound.
            assertEquals(0x7A, shadowOf(service).getLastForegroundNotificationId());
            // The ongoing notification's channel is silent.
            assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel("serv_id_23").getSound());

            // The loop sleeps 20 ms and idles the main looper on each pass, so posted results are
            // delivered. It ends once the text ends in "ms" or after 20 s.
            long end = System.currentTimeMillis() + 20000;
            while (!service.textView.getText().toString().endsWith("ms") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(service.textView.getText().toString().matches("\\d+ms"));
            assertEquals(0xFF2196F3, service.textView.getCurrentTextColor());
            // 20 sp is converted to pixels with the display metrics, which is what
            // TextView.getTextSize reports; the 0.01 tolerance absorbs float rounding.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics());
            assertEquals(px, service.textView.getTextSize(), 0.01f);

            controller.destroy();
            assertFalse(prefs.getBoolean("PING_STATUS", true));
        }
    }

    @Test
    public void closedPortShowsNotAvailable() throws Exception {
        int port;
        // The socket is closed when this block ends, so nothing is listening on the port and a
        // connection to it is refused.
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
        }
        prefs.edit().putString("PING_HOST", "127.0.0.1:" + port).apply();
        ServiceController<PingService> controller = Robolectric.buildService(PingService.class).create().startCommand(0, 1);
        PingService service = controller.get();
        // The text is cleared so that the assertion sees this ping's result, not one left by the
        // start. ping() is called directly, and the idle runs the update it posted.
        service.textView.setText("");
        service.pinger.ping();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.not_available_short), service.textView.getText().toString());
        controller.destroy();
    }

    @Test
    public void stopsInsteadOfPingingWhenTheOverlayCannotBeAdded() {
        // create() alone is enough. The failed addView makes the service stop itself and show the
        // permission-error toast, and pinger stays null.
        NoOverlayPingService service = Robolectric.buildService(NoOverlayPingService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(app.getString(R.string.ping_service_permission_error), ShadowToast.getTextOfLatestToast());
        assertNull(service.pinger);
    }
}
