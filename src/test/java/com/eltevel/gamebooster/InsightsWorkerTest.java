/*
 * Runs GameHistoryWorker synchronously for a saved Zeta session and checks notification 1785
 * together with the INSIGHTS_TOTAL and credit_history preferences. The title depends on how the
 * session measures against the game's profile. An improved session gets the much-smoother title,
 * and a game's first session gets its own title. Without the notification permission nothing is
 * posted or counted.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.eltevel.gamebooster.receiver.GameHistoryWorker;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The insight worker: it compares the session with the game's profile and posts notification 1785. */
@RunWith(RobolectricTestRunner.class)
public class InsightsWorkerTest {
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ListenableWorker.Result run(String sessionId) {
        // The input always names com.example.zeta. doWork is called directly on the test thread,
        // so the result and the notification are in place when it returns.
        GameHistoryWorker worker = TestWorkerBuilder.from(app, GameHistoryWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putString("sessionId", sessionId).putString("packageName", "com.example.zeta").build())
                .build();
        return worker.doWork();
    }

    @Test
    public void improvedSessionPostsTheInsightThatOpensTheHub() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // s2 beats s1 on every figure: FPS 60 against 50, ping 40 against 60 and score 80 against
        // 55. The test expects this to produce the much-smoother title.
        InsightsHubTest.saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 50, 60, 55);
        InsightsHubTest.saveSession(app, "s2", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 60, 40, 80);
        // Posting the insight moves the counter from 4 to 5, and credit_history goes from unset to
        // 1.
        prefs.edit().putInt("INSIGHTS_TOTAL", 4).apply();

        assertEquals(ListenableWorker.Result.success(), run("s2"));

        Notification notification = shadowOf(manager).getNotification(1785);
        assertNotNull(notification);
        assertEquals("analyse_channel", notification.getChannelId());
        assertEquals(app.getString(R.string.game_profile_notification_much_smoother_title, "Zeta Quest"),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.insights, notification.getSmallIcon().getResId());
        // Tapping the notification opens SwitcherActivity, carrying the package under
        // key_last_data.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SwitcherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.zeta", open.getStringExtra("key_last_data"));
        assertEquals(5, prefs.getInt("INSIGHTS_TOTAL", 0));
        assertEquals(1, prefs.getInt("credit_history", 0));
    }

    @Test
    public void firstSessionOfAGameSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        InsightsHubTest.saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 50, 60, 55);
        // A first-session insight leaves the counter at the seeded 99.
        prefs.edit().putInt("INSIGHTS_TOTAL", 99).apply();
        run("s1");
        assertEquals(app.getString(R.string.game_profile_notification_first_session_title, "Zeta Quest"),
                shadowOf(manager).getNotification(1785).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(99, prefs.getInt("INSIGHTS_TOTAL", 0));
    }

    @Test
    public void withoutNotificationPermissionNothingIsCounted() {
        // With the permission denied, no notification 1785 exists and the counter stays at its
        // default of 0.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        InsightsHubTest.saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 50, 60, 55);
        run("s1");
        assertNull(shadowOf(manager).getNotification(1785));
        assertEquals(0, prefs.getInt("INSIGHTS_TOTAL", 0));
    }
}
