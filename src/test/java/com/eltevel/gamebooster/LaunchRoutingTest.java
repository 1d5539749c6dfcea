/*
 * Launches SwitcherActivity with various extras and stored preferences, then checks which screen
 * it starts and how its counters change. Until WELCOME_NEW_KEY_24 is set, the wizard comes first.
 * After that, deep links that spend a credit_* counter open their target while a credit remains
 * and fall back to UpgradeActivity for a non-subscriber once it is gone. KEY_SUBS or the
 * disableOffer result skip the offer and go to MainActivity. setUp marks consent as given on
 * App.instance, and launch drives each activity through setup.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SwitcherActivity: the order it routes in, and the one-shot credits of its deep links. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Consent has its own test; here the consent host stays out of the started activities.
        App.instance.consentGiven = true;
    }

    private SwitcherActivity launch(Intent intent) {
        // setup runs the activity through create, start and resume; each test reads the started
        // intent right after this returns.
        return Robolectric.buildActivity(SwitcherActivity.class, intent).setup().get();
    }

    private Intent extras(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), SwitcherActivity.class).putExtra(key, value);
    }

    private static String started(Activity activity) {
        // Pops the next started intent and returns its class name, or null if nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensWizardEvenWithDeepLink() {
        // A credit is stored but the wizard is not yet done, so the wizard wins over the ANALYSE
        // link.
        prefs.edit().putInt("credit_credit_analyse", 1).apply();
        SwitcherActivity switcher = launch(extras("notificationType", "ANALYSE"));
        assertEquals(WizardActivity.class.getName(), started(switcher));
        // The credit is not spent while onboarding is open.
        assertEquals(1, prefs.getInt("credit_credit_analyse", 0));
    }

    @Test
    public void analyseWithCreditOpensScanOnce() {
        // One ANALYSE credit opens ScanActivity and drops the counter to 0.
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).putInt("credit_credit_analyse", 1).apply();
        assertEquals(ScanActivity.class.getName(), started(launch(extras("notificationType", "ANALYSE"))));
        assertEquals(0, prefs.getInt("credit_credit_analyse", -1));

        // Without a credit the same link does not open the check: the unpaid user gets the offer.
        SwitcherActivity second = launch(extras("notificationType", "ANALYSE"));
        Intent offer = shadowOf(second).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("main_launch", offer.getStringExtra("type"));
    }

    @Test
    public void offerThenMainWhenOfferCloses() {
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).apply();
        SwitcherActivity switcher = launch(new Intent(RuntimeEnvironment.getApplication(), SwitcherActivity.class));
        Intent offer = shadowOf(switcher).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());

        // Closing the offer with RESULT_CANCELED makes the switcher start MainActivity, and the
        // switcher stays open rather than finishing.
        shadowOf(switcher).receiveResult(offer, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), started(switcher));
        assertFalse(switcher.isFinishing());
    }

    @Test
    public void subscriberAndOfferSwitchesGoStraightToMain() {
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).putBoolean("KEY_SUBS", true).apply();
        assertEquals(MainActivity.class.getName(), started(launch(new Intent(RuntimeEnvironment.getApplication(), SwitcherActivity.class))));

        // A non-subscriber passing result=disableOffer also skips the offer.
        prefs.edit().putBoolean("KEY_SUBS", false).apply();
        assertEquals(MainActivity.class.getName(), started(launch(extras("result", "disableOffer"))));
    }

    @Test
    public void hudReportPicksScreenByPlayMinutes() {
        // Two hud credits cover both launches. A 1-minute session opens the no-data screen, and a
        // 5-minute one opens the success screen, which receives playMinutes unchanged.
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).putInt("credit_hud_report", 2).apply();
        Intent shortSession = extras("hudKey", "com.game").putExtra("playMinutes", 1L);
        assertEquals(SessionNoDataActivity.class.getName(), started(launch(shortSession)));

        Intent longSession = extras("hudKey", "com.game").putExtra("playMinutes", 5L);
        Intent next = shadowOf(launch(longSession)).getNextStartedActivity();
        assertEquals(GameSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("playMinutes", 0));
    }

    @Test
    public void widgetOpenGrantsItsPlayCredit() {
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).apply();
        // The widget action opens GameLaunchSetupActivity with the package under packKey without
        // any stored credit, and credit_credit_play_last ends at 0.
        Intent widget = extras("gamePackage", "com.game").setAction("com.eltevel.gamebooster.ACTION_WIDGET_GAME");
        Intent next = shadowOf(launch(widget)).getNextStartedActivity();
        assertEquals(GameLaunchSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.game", next.getStringExtra("packKey"));
        assertEquals(0, prefs.getInt("credit_credit_play_last", 0));

        // A push-style open of the same game without a credit does not reach the game screen.
        assertEquals(UpgradeActivity.class.getName(), started(launch(extras("gamePackage", "com.game"))));
    }

    @Test
    public void insightResetsCounterAndOpensHub() {
        // INSIGHT opens the hub and resets INSIGHTS_TOTAL from 4 to 0.
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).putInt("INSIGHTS_TOTAL", 4).apply();
        assertEquals(GameProfileHubActivity.class.getName(), started(launch(extras("notificationType", "INSIGHT"))));
        assertEquals(0, prefs.getInt("INSIGHTS_TOTAL", -1));
    }

    @Test
    public void otherUserNeedsNoCredit() {
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).apply();
        // OTHER_USERS reaches settings with no credit stored and no type extra.
        Intent next = shadowOf(launch(extras("notificationType", "OTHER_USERS"))).getNextStartedActivity();
        assertEquals("com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity", next.getComponent().getClassName());
        assertNull(next.getStringExtra("type"));
    }
}
