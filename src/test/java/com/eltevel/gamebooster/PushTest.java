/*
 * Sends FirebaseMService RemoteMessages whose "case" data key selects what to post. Each test
 * checks notifications by id, the intents they open, the credit counters in shared preferences,
 * and whether they alert at the local hour. setLocalHour fixes the local time by changing the
 * default TimeZone, and tearDown restores it. WorkManager runs on a SynchronousExecutor, so work
 * runs on the calling thread once its delay is released. The token test captures what is sent with
 * a local TokenServer.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.eltevel.gamebooster.service.messaging.FirebaseMService;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;
import com.google.firebase.messaging.RemoteMessage;

import example.notify.TokenServer;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages (FirebaseMService), the play-again reminder and the FCM token sync. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Context context;
    private SharedPreferences prefs;
    private NotificationManager notifications;
    private FirebaseMService service;
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test WorkManager must be initialised before the service is created so that the
        // service's WorkManager calls reach this instance; the synchronous executor makes released
        // work finish before the next line.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        service = Robolectric.buildService(FirebaseMService.class).create().get();
        // The default zone is saved because setLocalHour replaces it JVM-wide.
        defaultZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /** Makes the local time of day hour:30 by choosing the time zone. */
    private static void setLocalHour(int hour) {
        // Calendar reads the real clock (java.util is not shadowed).
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // The two modulo steps keep the offset in 0..1439, since Java's % keeps the sign. If it
        // exceeds 12 hours it is moved back by a day, so the offset stays within ±12 h. Example:
        // at UTC 20:00 with hour 2, 150 − 1200 = −1050, which becomes 390 minutes (+6:30), giving
        // 02:30 local. The :30 keeps the test half an hour from any hour boundary.
        long offset = ((hour * 60 + 30 - utcMinutes) % (24 * 60) + 24 * 60) % (24 * 60);
        if (offset > 12 * 60) {
            offset -= 24 * 60;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) (offset * 60000L), "test"));
    }

    private void push(String caseType) {
        // The builder's argument is the message's destination; only the "case" data entry matters
        // to the service.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").addData("case", caseType).build());
    }

    private static Intent opened(Notification notification) {
        // The Robolectric shadow of the content PendingIntent gives back the Intent it was created
        // with.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachCasePostsItsNotificationAndCredit() {
        setLocalHour(10);
        // INSIGHTS_TOTAL is set here, and INSIGHT then posts; in casesThatDoNotApplyPostNothing it
        // is unset and INSIGHT posts nothing.
        prefs.edit().putInt("INSIGHTS_TOTAL", 3).apply();
        // SUBS is the one case whose notificationType extra differs from the case name (SUBS_UP);
        // INSIGHT has no credit counter.
        String[][] cases = {
                // case, notification id, notificationType, credit key
                {"INSIGHT", "1792", "INSIGHT", null},
                {"ANALYSE", "1789", "ANALYSE", "credit_credit_analyse"},
                {"ENABLE_HUD", "1788", "ENABLE_HUD", "credit_credit_enable_hud"},
                {"SUBS", "1791", "SUBS_UP", "credit_credit_subs"},
                {"ADD_FIRST_GAME", "1787", "ADD_FIRST_GAME", "credit_credit_add_game"},
        };
        for (String[] c : cases) {
            push(c[0]);
            Notification notification = shadowOf(notifications).getNotification(Integer.parseInt(c[1]));
            assertNotNull(c[0], notification);
            assertEquals("server_based_notifications", notification.getChannelId());
            Intent intent = opened(notification);
            assertEquals(SwitcherActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[2], intent.getStringExtra("notificationType"));
            if (c[3] != null) {
                // Each case must add exactly one credit to its own counter.
                assertEquals(c[0], 1, prefs.getInt(c[3], 0));
            }
            // Daytime: it alerts (with its channel's sound and vibration).
            assertEquals(Notification.GROUP_ALERT_ALL, notification.getGroupAlertBehavior());
        }

        // OTHER_USERS opens an ACTION_VIEW intent rather than SwitcherActivity and carries a
        // single action button.
        push("OTHER_USERS");
        Notification store = shadowOf(notifications).getNotification(1790);
        assertEquals(Intent.ACTION_VIEW, opened(store).getAction());
        assertEquals(1, store.actions.length);
    }

    @Test
    public void casesThatDoNotApplyPostNothing() {
        setLocalHour(10);
        // With a subscription, the HUD enabled, one game added, no INSIGHTS_TOTAL and no last game
        // stored, none of the five cases posts, and neither credit grows.
        prefs.edit().putBoolean("KEY_SUBS", true).putBoolean("HUD_ENABLED", true).apply();
        AddGameTest.addGame("com.example.chess");
        push("INSIGHT");
        push("SUBS");
        push("ENABLE_HUD");
        push("ADD_FIRST_GAME");
        push("PLAY_LAST_GAME");
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, prefs.getInt("credit_credit_subs", 0));
        assertEquals(0, prefs.getInt("credit_credit_add_game", 0));
    }

    @Test
    public void atNightTheNotificationIsSilent() {
        setLocalHour(2);
        push("ANALYSE");
        Notification notification = shadowOf(notifications).getNotification(1789);
        // GROUP_ALERT_SUMMARY means a notification that is not a group summary posts without sound
        // or vibration, which is how the 02:30 post is made silent.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, notification.getGroupAlertBehavior());
    }

    @Test
    public void playLastGameBeforeThreeSchedulesTheReminderWhichPostsIt() throws Exception {
        // The last game is installed and stored with its title, so the reminder can name it and
        // open it.
        AddGameTest.installLauncherApp(context, "com.example.racer", "Turbo Racer");
        prefs.edit().putString("package_name_last", "com.example.racer")
                .putString("package_name_last_app_title", "Turbo Racer").apply();
        setLocalHour(10);
        push("PLAY_LAST_GAME");
        // At 10:30 local time nothing is posted now. Instead, one unique work item
        // "game_retry_single" tagged "game_retry_worker" waits in ENQUEUED.
        assertNull(shadowOf(notifications).getNotification(1786));
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("game_retry_single").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(work.get(0).getTags().contains("game_retry_worker"));

        // The evening comes: the reminder runs.
        prefs.edit().remove("credit_credit_play_last").apply();
        // Releasing the initial delay runs the worker at once on the synchronous executor, so its
        // notification exists on the next line.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(work.get(0).getId());
        Notification reminder = shadowOf(notifications).getNotification(1786);
        assertEquals("game_reminders", reminder.getChannelId());
        // "Turbo Racer" (11 characters) plus a space, a dash and a space make 14, so the title
        // must begin with the game's name and that separator.
        assertEquals("Turbo Racer — ", reminder.extras.getString(Notification.EXTRA_TITLE).substring(0, 14));
        Intent intent = opened(reminder);
        assertEquals("com.example.racer", intent.getStringExtra("gamePackage"));
        assertEquals("PLAY_LAST_GAME", intent.getStringExtra("analyticsNotificationType"));
        assertEquals(1, prefs.getInt("credit_credit_play_last", 0));
        assertEquals(WorkInfo.State.SUCCEEDED,
                WorkManager.getInstance(context).getWorkInfoById(work.get(0).getId()).get().getState());
    }

    @Test
    public void playLastGameAfterThreeNotifiesAtOnce() {
        AddGameTest.installLauncherApp(context, "com.example.racer", "Turbo Racer");
        prefs.edit().putString("package_name_last", "com.example.racer")
                .putString("package_name_last_app_title", "Turbo Racer").apply();
        // At 17:30 local time the reminder is posted at once, with no work scheduled, and the
        // credit is counted immediately.
        setLocalHour(17);
        push("PLAY_LAST_GAME");
        Notification notification = shadowOf(notifications).getNotification(1786);
        assertEquals("com.example.racer", opened(notification).getStringExtra("gamePackage"));
        assertEquals(1, prefs.getInt("credit_credit_play_last", 0));
    }

    @Test
    public void newTokenReachesTheServerOnce() throws Exception {
        try (TokenServer server = new TokenServer()) {
            prefs.edit().putString("TOKEN_SERVER_URL", server.url()).putString("UUID", "user-42").apply();
            service.onNewToken("token-1");
            // The token is sent off the test thread, so the loop polls up to 2000 × 10 ms = 20 s
            // until tokenFCM is stored.
            for (int i = 0; i < 2000 && !"token-1".equals(prefs.getString("tokenFCM", null)); i++) {
                Thread.sleep(10);
            }
            assertEquals("token-1", prefs.getString("tokenFCM", null));
            assertEquals(1, server.bodies.size());
            // The single request body is JSON carrying both the new token and the stored UUID.
            assertTrue(server.bodies.get(0).contains("\"fcmToken\":\"token-1\""));
            assertTrue(server.bodies.get(0).contains("\"uuid\":\"user-42\""));

            // The same token again is not sent.
            service.onNewToken("token-1");
            // The 200 ms wait gives a second send time to arrive; the body count staying at 1
            // shows the stored token suppressed it.
            Thread.sleep(200);
            assertEquals(1, server.bodies.size());
        }
    }
}
