/*
 * Tests the device-check screen under Robolectric with controlled inputs. setUp starts a loopback
 * server that accepts and closes connections, points PING_HOST at it, fakes a validated Wi-Fi
 * network and posts a sticky battery broadcast, so the ping, network and battery lines have known
 * sources. One test waits for the check to finish and reads its result texts and the stored
 * perf_level. The other keeps a stored perf_level and checks that back is refused while scanning.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** The device check: readiness lines, battery, ping against a local server, perf_level, back while scanning. */
@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    private Context ctx;
    private SharedPreferences prefs;
    private ServerSocket server;
    private Thread acceptor;

    @Before
    public void setUp() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Port 0 makes the system pick a free port, which is then written into PING_HOST.
        server = new ServerSocket(0);
        // Each incoming connection is accepted and closed at once, so a connect-based ping
        // succeeds. Once tearDown closes the socket, accept throws and the thread ends.
        acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket ignored = server.accept()) {
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.start();
        prefs.edit().putString("PING_HOST", "127.0.0.1:" + server.getLocalPort()).apply();
        // A validated internet network, so the check runs its ping.
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // The internet and validated capabilities on the active network make the check run its
        // ping, and the Wi-Fi transport is what makes the network line start with "Wi-Fi".
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Level 45 of scale 50 is shown as 90%. Temperature follows the platform's
        // tenths-of-a-degree unit, so 312 means 31.2 °C.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    @Test
    public void checkRunsToItsResultWithLocalPingAndStoresPerfLevel() throws InterruptedException {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        assertTrue(scan.isScanning);
        // perf_level is already stored as "1", "2" or "3" by the end of setup.
        assertTrue(prefs.getString("perf_level", "").matches("[123]"));
        assertEquals("90%", scan.batteryLevelText.getText().toString());

        // adLoaded is used as the signal that the check has reached its result; waitFor is shared
        // with LaunchSetupFlowTest.
        LaunchSetupFlowTest.waitFor(() -> scan.adLoaded);

        assertEquals(View.VISIBLE, scan.successLayout.getVisibility());
        assertEquals(View.GONE, scan.analyseContainer.getVisibility());
        // The text is passed as the assertion message so that a mismatch shows what was displayed.
        assertTrue(scan.pingText.getText().toString(), scan.pingText.getText().toString().matches("\\d+ ms"));
        assertTrue(scan.stabilityText.getText().toString().endsWith("loss 0%"));
        assertTrue(scan.networkText.getText().toString().startsWith("Wi-Fi"));
        assertTrue(scan.freeMemoryText.getText().length() > 0);
        assertTrue(!scan.isScanning);
        // Ends the lifecycle so the screen's work does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void storedPerfLevelIsKeptAndBackIsRefusedWhileScanning() {
        // A stored "3" is kept as it is, and the visual effects mode follows it.
        prefs.edit().putString("perf_level", "3").apply();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();

        assertEquals("3", prefs.getString("perf_level", null));
        assertEquals(3, scan.visualEffects.mode);
        // Back during the scan only shows the please-wait toast, and the activity stays open.
        scan.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ctx.getString(R.string.analyze_please_wait), ShadowToast.getTextOfLatestToast());
        assertTrue(!scan.isFinishing());
    }
}
