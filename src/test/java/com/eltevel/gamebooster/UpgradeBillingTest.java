/*
 * Tests the upgrade screen and the subscription re-check under Robolectric, where the billing
 * connection fails because no store is present. Outside the failure case, the tests call the
 * billing callbacks themselves. Product details built from JSON go to
 * TaskDispatcher2.onProductDetailsResponse, Purchase objects go to
 * billingListener.onPurchasesUpdated, and a purchase query answer goes through a BillingHolder on
 * MainActivity. The assertions read the KEY_SUBS preference, the prices and plan texts, the result
 * intent, and the screen started next.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.eltevel.gamebooster.ui.billing.SubscriptionStartActivity;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingHolder;
import unnamed.FpsPrefs;
import unnamed.TaskDispatcher2;

/** The upgrade offer: no Play Store here, prices from product details, purchases and the re-check. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeBillingTest {
    /**
     * Response code 0 is the billing library's OK code.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private UpgradeActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("type", "main_launch");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        // 200 ms lets the failed connection attempt report back and the UI settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** A subscription with a monthly plan (3-day free trial) and a yearly plan, as Play describes it. */
    private static ProductDetails details() throws Exception {
        // The monthly plan has two pricing phases, a free P3D phase followed by $4.99 per month;
        // the yearly plan has one phase of $29.99. The offerIdToken values tokM and tokY are what
        // the screen must keep for each plan.
        String json = "{\"productId\":\"com.eltevel.gamebooster.pingpro2\",\"type\":\"subs\",\"title\":\"Premium\",\"name\":\"Premium\",\"description\":\"\","
                + "\"subscriptionOfferDetails\":["
                + "{\"basePlanId\":\"monthly\",\"offerId\":\"trial\",\"offerIdToken\":\"tokM\",\"offerTags\":[],\"pricingPhases\":["
                + "{\"priceAmountMicros\":0,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"Free\",\"billingPeriod\":\"P3D\",\"recurrenceMode\":2,\"billingCycleCount\":1},"
                + "{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$4.99\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]},"
                + "{\"basePlanId\":\"yearly\",\"offerIdToken\":\"tokY\",\"offerTags\":[],\"pricingPhases\":["
                + "{\"priceAmountMicros\":29990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$29.99\",\"billingPeriod\":\"P1Y\",\"recurrenceMode\":1}]}]}";
        // The constructor that takes the JSON string is reached by reflection and made accessible,
        // so the test can build details without a store response.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance(json);
    }

    private static Purchase purchase(int state) throws Exception {
        return purchase(state, true);
    }

    /**
     * In the purchase JSON, state 0 is read as purchased and 4 as pending; acknowledged chooses
     * whether the screen still has to acknowledge the purchase. The signature is a fixed
     * placeholder string.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"orderId\":\"o\",\"packageName\":\"com.eltevel.gamebooster\",\"productId\":\"com.eltevel.gamebooster.pingpro2\","
                + "\"purchaseState\":" + state + ",\"purchaseToken\":\"t\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutPlayStoreReportsFailureShowsNoPricesAndUnlocksNothing() {
        UpgradeActivity activity = launch();
        // The connection failure is reported as a toast, and the plan prices stay hidden and
        // empty.
        assertEquals(activity.getString(R.string.google_play_connection_failed), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.monthly_price_layout).getVisibility());
        assertEquals("", text(activity, R.id.month_text_price));
        // The buttons are usable again, and Pay and Restore report the same failure.
        assertTrue(activity.payButton.isEnabled());
        ShadowToast.reset();
        activity.payButton.performClick();
        assertEquals(activity.getString(R.string.google_play_connection_failed), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.restoreButton.performClick();
        // Restore reports through posted work, so the looper is drained before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.google_play_connection_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("KEY_SUBS", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void productDetailsFillThePlansAndPlanSelectionFollows() throws Exception {
        UpgradeActivity activity = launch();
        // Hands the details to onProductDetailsResponse on a TaskDispatcher2 built around this
        // activity, in place of the library's answer.
        new TaskDispatcher2(15, activity, new WeakReference<>(activity)).onProductDetailsResponse(OK, List.of(details()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$4.99", text(activity, R.id.month_text_price));
        assertEquals("$29.99", text(activity, R.id.year_text_price_monthly));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yearly_price_layout).getVisibility());
        // 29.99 a year against 12 x 4.99 = 59.88 saves 49 %.
        assertEquals(activity.getString(R.string.save_percent, 49), text(activity, R.id.save_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.monthly_trial_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yearly_trial_text).getVisibility());
        // These tokens come from each plan's offerIdToken and are what a purchase flow would use.
        assertEquals("tokM", activity.monthlyOfferToken);
        assertEquals("tokY", activity.yearlyOfferToken);

        // Yearly is preselected and has no trial; the monthly card offers the trial.
        assertEquals(activity.getString(R.string.cta_pro_yearly), activity.payButton.getText().toString());
        // Choosing the monthly card moves the radio selection and switches the button and info
        // text to the trial offer with the $4.99 price.
        activity.findViewById(R.id.cardview_monthly).performClick();
        assertTrue(activity.monthlyRadio.isChecked());
        assertFalse(activity.yearlyRadio.isChecked());
        assertEquals(activity.getString(R.string.cta_trial_monthly), activity.payButton.getText().toString());
        assertEquals(activity.getString(R.string.trial_info_monthly_with_price, "$4.99"), text(activity, R.id.infoTrial));
    }

    @Test
    public void closingShowsTheTrialOfferOnceThenReturnsTheEntryType() throws Exception {
        UpgradeActivity activity = launch();
        new TaskDispatcher2(15, activity, new WeakReference<>(activity)).onProductDetailsResponse(OK, List.of(details()));
        shadowOf(Looper.getMainLooper()).idle();

        // The first close does not finish the screen; it shows the trial exit offer with the
        // monthly price.
        activity.findViewById(R.id.move_icon).performClick();
        assertEquals(View.VISIBLE, activity.trialExitOffer.getVisibility());
        assertTrue(text(activity, R.id.trial_exit_offer_price).contains("$4.99"));
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back on the offer finishes the screen as cancelled, with purchased false and the
        // entryType taken from the launch intent's type extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("purchased", true));
        assertEquals("main_launch", shadowOf(activity).getResultIntent().getStringExtra("entryType"));
    }

    @Test
    public void purchasedSubscriptionUnlocksAndOpensWelcome() throws Exception {
        UpgradeActivity activity = launch();
        // What Play reports after a completed purchase flow (only a test may do this).
        activity.billingListener.onPurchasesUpdated(OK, List.of(purchase(0)));

        // A purchased and acknowledged purchase sets KEY_SUBS, opens the welcome screen and
        // returns RESULT_OK with purchased true.
        assertTrue(prefs.getBoolean("KEY_SUBS", false));
        Intent started = nextStarted(activity);
        assertEquals(SubscriptionStartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("purchased", false));
    }

    @Test
    public void unacknowledgedPurchaseIsRetriedThenReportedWithoutUnlocking() throws Exception {
        UpgradeActivity activity = launch();
        // The same purchase without acknowledgement: the screen must acknowledge it first, and it
        // cannot do so here.
        activity.billingListener.onPurchasesUpdated(OK, List.of(purchase(0, false)));
        // Without Play the acknowledgement cannot be sent: two retries 1.5 s apart, then the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // At 1600 ms the failure is not reported yet; it appears only after 3200 ms.
        assertFalse(activity.getString(R.string.purchase_activation_failed).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(activity.getString(R.string.purchase_activation_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("KEY_SUBS", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void welcomeScreenStartButtonCloses() {
        SubscriptionStartActivity welcome = Robolectric.buildActivity(SubscriptionStartActivity.class).setup().get();
        welcome.findViewById(R.id.done_substart).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void pendingPurchaseUnlocksNothing() throws Exception {
        UpgradeActivity activity = launch();
        // State 4 is a pending purchase, so nothing is unlocked and the screen stays open.
        activity.billingListener.onPurchasesUpdated(OK, List.of(purchase(4)));
        assertFalse(prefs.getBoolean("KEY_SUBS", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchasesRecheckClearsOrKeepsTheSubscription() throws Exception {
        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillingHolder holder = new BillingHolder(main, new FpsPrefs(main, 13));

        // An empty purchase list clears a stored KEY_SUBS and shows the upgrade button again.
        new TaskDispatcher2(4, holder, main).onQueryPurchasesResponse(OK, List.of());
        assertFalse(prefs.getBoolean("KEY_SUBS", true));
        assertEquals(View.VISIBLE, main.upgradeButton.getVisibility());

        prefs.edit().putBoolean("KEY_SUBS", true).commit();
        // A purchased item in the answer keeps KEY_SUBS set and hides the upgrade button.
        new TaskDispatcher2(4, holder, main).onQueryPurchasesResponse(OK, List.of(purchase(0)));
        assertTrue(prefs.getBoolean("KEY_SUBS", false));
        assertEquals(View.GONE, main.upgradeButton.getVisibility());
    }
    /** The next screen this activity started, past the consent host that the app may open on resume. */
    static Intent nextStarted(android.app.Activity activity) {
        // Each loop takes the next started intent and skips those aimed at a ConsentHostActivity.
        // It stops at the first other intent, at one with no component, or at null when nothing is
        // left. SettingsScreenTest uses it too.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith(".ConsentHostActivity"));
        return intent;
    }
}
