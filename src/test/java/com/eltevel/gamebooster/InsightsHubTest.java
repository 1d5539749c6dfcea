/*
 * Seeds game sessions through GameStatsDatabase, opens GameProfileHubActivity under Robolectric
 * and checks its profile list, the weekly chart card, the sort toggle and the cap on free profile
 * opens. saveSession writes each row with its own database handle. openHub pumps the main looper
 * until the adapter holds the expected number of entries. nextProfileStart scans the
 * started-activity queue for the profile screen. setUp gives each test the application and its
 * default preferences file, where the free-open counter is read and seeded.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GameStatsDatabase;

/** The insights hub: the week's chart and the game profiles from the profile database. */
@RunWith(RobolectricTestRunner.class)
public class InsightsHubTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Saves a session the way the session report does. */
    static void saveSession(Context context, String id, String pkg, String name, long playMs, double fps, double ping, int score) {
        GameStatsDatabase db = new GameStatsDatabase(context, 1);
        // Every session starts one minute before now, so all saves in a test land on the same day,
        // which is why the hub reports "1 active day". The three FPS figures go in as fps-5, fps+5
        // and fps, e.g. 55, 65 and 60 for fps 60. The save must succeed or the test fails here.
        assertTrue(db.saveGameSession(id, pkg, name, System.currentTimeMillis() - 60_000L, playMs, playMs, 0L, 1, 8,
                30, 60, ping, fps - 5, fps + 5, fps, 50.0, 80, 85, 70, score, 12.0, "FPS"));
        db.close();
    }

    private GameProfileHubActivity openHub(Intent intent, int expectedProfiles) throws InterruptedException {
        GameProfileHubActivity hub = Robolectric.buildActivity(GameProfileHubActivity.class, intent).setup().get();
        // The hub fills its list after setup, so this polls for up to 20 seconds, sleeping 20 ms
        // and running queued main-looper work on each pass. On timeout it returns anyway, and the
        // caller's size assertion reports the shortfall.
        long end = System.currentTimeMillis() + 20000;
        while (hub.profileAdapter.items.size() < expectedProfiles && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs work that was posted after the count was reached.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    /** The next GameProfileActivity the app started, skipping other screens (such as the consent host). */
    private Intent nextProfileStart() {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // consumed and lost. Null comes back once the queue is empty and no profile start was
        // found.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (GameProfileActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static String name(GameProfileHubActivity hub, int i) {
        return ((unnamed.ProfileSummary) hub.profileAdapter.items.get(i)).gameName;
    }

    @Test
    public void listsTheProfilesWithTheWeekAndSortsThem() throws Exception {
        // Two Zeta sessions and one Alpha session give two profiles. The default A-Z order puts
        // Alpha first. The sort card switches to play count, where Zeta's two sessions put it on
        // top.
        saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 60, 40, 80);
        saveSession(app, "s2", "com.example.zeta", "Zeta Quest", 20 * 60_000L, 58, 45, 78);
        saveSession(app, "s3", "com.example.alpha", "Alpha Racer", 10 * 60_000L, 50, 30, 70);
        GameProfileHubActivity hub = openHub(new Intent(app, GameProfileHubActivity.class), 2);

        assertEquals(2, hub.profileAdapter.items.size());
        assertEquals("Alpha Racer", name(hub, 0));
        assertEquals(View.VISIBLE, hub.weeklyChartCard.getVisibility());
        assertTrue(hub.weeklyChartSummaryText.getText().toString().startsWith("1 active day"));
        assertEquals(app.getString(R.string.game_profiles_sorted_by_a_z), hub.sortText.getText().toString());

        hub.sortCard.performClick();
        assertEquals("Zeta Quest", name(hub, 0));
        assertEquals(app.getString(R.string.game_profiles_sorted_by_play_count), hub.sortText.getText().toString());
    }

    @Test
    public void withoutProfilesThePreviewEntryIsListed() throws Exception {
        // With an empty database the hub still lists one entry, the preview game, and hides the
        // weekly chart.
        GameProfileHubActivity hub = openHub(new Intent(app, GameProfileHubActivity.class), 1);
        assertEquals(1, hub.profileAdapter.items.size());
        assertEquals("_preview_game", ((unnamed.ProfileSummary) hub.profileAdapter.items.get(0)).packageName);
        assertEquals(View.GONE, hub.weeklyChartCard.getVisibility());
    }

    @Test
    public void twoFreeProfileOpensThenTheRewardedOffer() throws Exception {
        saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 60, 40, 80);
        Intent intent = new Intent(app, GameProfileHubActivity.class).putExtra("packageName", "com.example.zeta");

        openHub(intent, 1);
        Intent started = nextProfileStart();
        assertNotNull(started);
        assertEquals("com.example.zeta", started.getStringExtra("packageName"));
        assertEquals(1, prefs.getInt("free_profile_view_count", 0));

        // With the counter seeded at 2 the free opens are used up. The hub starts no profile
        // screen, leaves the counter at 2 and shows a dialog offering the rewarded view for Zeta
        // Quest.
        prefs.edit().putInt("free_profile_view_count", 2).apply();
        GameProfileHubActivity hub = openHub(intent, 1);
        assertNull(nextProfileStart());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(2, prefs.getInt("free_profile_view_count", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(hub.getString(R.string.rewarded_view_game_profile, "Zeta Quest"), message.getText().toString());
    }
}
