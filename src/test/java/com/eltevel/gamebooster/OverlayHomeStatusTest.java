/*
 * Starts MainActivity with PING_HOST pointing at a local listening socket, then reads the home
 * fragment's status line. A sticky battery broadcast's temperature becomes calculatingText and,
 * after the line has turned, one of its texts. A PingTask run by hand puts the ping line there.
 * The ServerSocket on port 0 takes a free port and stays open for the whole try block.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.main.MainActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GameBoosterHomeFragment;
import unnamed.PingTask;

/** The home tab's status line: battery temperature from the battery broadcast, and the ping line. */
@RunWith(RobolectricTestRunner.class)
public class OverlayHomeStatusTest {

    /** The texts of the status line's two views (the line switches between them). */
    private static List<String> statusLine(GameBoosterHomeFragment home) {
        // The switcher has two TextView children; both texts are collected because which one is
        // visible depends on how many times the line has turned.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < home.statusRamTextSwitcher.getChildCount(); i++) {
            texts.add(((TextView) home.statusRamTextSwitcher.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void batteryTemperatureAndPingReachTheStatusLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ServerSocket server = new ServerSocket(0)) {
            app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putString("PING_HOST", "127.0.0.1:" + server.getLocalPort()).apply();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The 100 ms idle runs the pending main-thread work of setup, so the fragment tagged
            // "f0" can be found in the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GameBoosterHomeFragment home = (GameBoosterHomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");

            // The temperature extra is in tenths of a degree: 312 / 10 gives "31.2°".
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 312));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("31.2\u00b0", home.calculatingText);

            // The line turns every 5 s; its 4th tick is the battery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250 + 3 * 5000));
            // The idle above adds 250 + 3 × 5000 = 15 250 ms, which covers the first tick and
            // three more turns, so one child holds "battery2: 31.2°".
            assertTrue(statusLine(home).contains(app.getString(R.string.battery2) + ": 31.2\u00b0"));

            // The task runs on the test thread. The idle then runs what it posted to the main
            // looper, and the line shows ping_value_format filled with home.unknownText.
            new PingTask(home, 1).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(statusLine(home).contains(app.getString(R.string.ping_value_format, home.unknownText)));
        }
    }
}
