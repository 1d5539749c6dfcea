/*
 * Tests PingUtil against loopback addresses. ping builds a PingUtil with host and a 1000 ms
 * timeout and runs execute directly on the test thread, and the tests then read success, timeMs
 * and the result string. With a "host:port" form the check is a timed connect, and a PING_HOST
 * value in the default preferences takes the place of the host the caller gives.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import unnamed.PingUtil;

/** The app's pinger: a timed connect to PING_HOST, else to the host the caller names. */
@RunWith(RobolectricTestRunner.class)
public class ScanPingTest {
    /**
     * Writes into the default preferences file, where the pinger looks for PING_HOST.
     */
    private void setPingHost(String host) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putString("PING_HOST", host).apply();
    }

    private PingUtil ping(String host) throws Exception {
        PingUtil pinger = new PingUtil(4);
        pinger.host = host;
        pinger.timeoutMs = 1000;
        return pinger.execute();
    }

    @Test
    public void listeningLocalPortGivesATime() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            PingUtil result = ping("127.0.0.1:" + server.getLocalPort());
            assertTrue(result.success);
            assertTrue(result.timeMs > 0f);
            // The result string is timeMs rounded to a whole number.
            assertEquals(String.valueOf(Math.round(result.timeMs)), result.result);
        }
    }

    @Test
    public void closedPortFails() throws Exception {
        // The port is freed when the server closes, so the connect is refused: success is false,
        // the time is 0 and there is no result text.
        int port;
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
        }
        PingUtil result = ping("127.0.0.1:" + port);
        assertFalse(result.success);
        assertEquals(0f, result.timeMs, 0f);
        assertNull(result.result);
    }

    @Test
    public void hostWithoutPortIsEchoPinged() throws Exception {
        // Without a port, the host is reached by an echo ping instead of a connect, and loopback
        // still answers.
        PingUtil result = ping("127.0.0.1");
        assertTrue(result.success);
        assertTrue(result.timeMs > 0f);
    }

    @Test
    public void pingHostSettingReplacesTheCallersHost() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            setPingHost("127.0.0.1:" + server.getLocalPort());
            // Succeeds through the stored local port, whatever host the caller names.
            assertTrue(ping("google.com").success);
        }
    }
}
