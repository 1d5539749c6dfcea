/*
 * Tests MainActivity's two-tab pager, its Back handling and its upgrade entry under Robolectric,
 * with consent preset. launch builds a fully set-up activity and advances 100 ms of virtual time
 * so that short delayed startup work runs. back goes through the OnBackPressedDispatcher, the path
 * a system Back press takes, and idles the looper afterwards. Results are read from the pager, the
 * tab badges, toasts and the default preferences file.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.eltevel.gamebooster.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: its two tabs, the Back rule and the upgrade button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Consent has its own test; here the consent host stays out of the started activities.
        App.instance.consentGiven = true;
        Context ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives work posted with a short delay at startup the chance to run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private void back(MainActivity activity) {
        // Using the dispatcher lets the callbacks the activity registered handle Back, as they
        // would for a real Back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHomeAndMonitorTabsAndSwitches() {
        MainActivity activity = launch();
        // Android 13+: the notification permission is asked for first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.tab_home), activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_monitor), activity.tabLayout.getTabAt(1).getText().toString());
        // A fresh launch puts a badge on the Monitor tab.
        assertTrue(activity.tabLayout.getTabAt(1).getBadge() != null);

        activity.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.pager.getCurrentItem());
        // The Monitor badge goes once the tab has been shown.
        assertEquals(null, activity.tabLayout.getTabAt(1).getBadge());
        // One launch is counted once.
        assertEquals(1, prefs.getInt("LAUNCH_COUNT", 0));
    }

    @Test
    public void backReturnsHomeThenTwoBacksClose() {
        MainActivity activity = launch();
        // Switching without animation and then idling puts the pager on Monitor before Back is
        // pressed.
        activity.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        back(activity);
        // From Monitor, Back only returns to Home and does not close the screen.
        assertEquals(0, activity.pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        back(activity);
        // On Home the first Back only shows the exit toast; a second Back right after it closes
        // the screen.
        assertEquals(activity.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity activity = launch();
        back(activity);
        // Advancing 2100 ms of virtual time lets the warning lapse, so the second Back acts as a
        // first one. The result is two toasts and the screen still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(activity);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void upgradeButtonAndBadgeFollowSubscription() {
        MainActivity free = launch();
        assertEquals(View.VISIBLE, free.upgradeButton.getVisibility());
        assertEquals(View.VISIBLE, free.upgradeBadge.getVisibility());

        // commit() writes synchronously, so the second launch already reads KEY_SUBS as true.
        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        MainActivity subscriber = launch();
        assertEquals(View.GONE, subscriber.upgradeButton.getVisibility());
        assertEquals(View.GONE, subscriber.upgradeBadge.getVisibility());
    }
}
