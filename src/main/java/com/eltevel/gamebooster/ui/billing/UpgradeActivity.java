package com.eltevel.gamebooster.ui.billing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.eltevel.gamebooster.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.PurchasesQueryListener;
import unnamed.PulseUpdateListener;
import unnamed.FpsPrefs;
import unnamed.ActivityClickListener;
import unnamed.StepRunnable;
import unnamed.SwitchDispatcher;
import unnamed.AcknowledgeListener;
import unnamed.PurchaseRetryRunnable;
import unnamed.BillingConnectionListener;
import unnamed.TaskDispatcher2;
import unnamed.DotIndicatorCallback;
import unnamed.TaskRunnable2;
import unnamed.BenefitsAdapter;
import unnamed.BillingUpdateListener;
import unnamed.BackPressedCallback;

public class UpgradeActivity extends AppCompatActivity {
    public MaterialCardView bottomCtaCard;
    public Handler benefitsHandler;
    public TaskRunnable2 benefitsRunnable;
    /**
     * Raw list that onCreate sets to a new empty ArrayList; queryProductDetails builds its own
     * local list and does not use this field.
     */
    public ArrayList productList;
    public MaterialButton payButton;
    public MaterialButton restoreButton;
    public ImageView diamondIcon;
    public TextView paySubInfo;
    public MaterialRadioButton monthlyRadio;
    public MaterialRadioButton yearlyRadio;
    public LinearLayout monthlyPriceLayout;
    public LinearLayout yearlyPriceLayout;
    public TextView yearlyMonthlyPriceText;
    public TextView saveCount;
    public FpsPrefs prefs;
    public BillingClient billingClient;
    public BillingUpdateListener billingListener;
    public final String publicKey = "YOUR_PLAY_LICENSE_KEY";
    /**
     * Subscription product id that queryProductDetails asks Play Billing about, as a SUBS product.
     */
    public final String productId = "com.eltevel.gamebooster.pingpro2";
    /**
     * Plan index, where 0 is monthly and 1 is yearly; it starts at 1, and onCreate calls
     * selectPlan(1) again, so the yearly plan is preselected.
     */
    public int selectedPlan = 1;
    public ImageView moveIcon;
    /**
     * Set in onCreate when the launch intent's "type" extra is "main_launch"; it hides the toolbar
     * title and back arrow and shows moveIcon instead.
     */
    public boolean launchedFromMain = false;
    public ProgressBar yearlyProgress;
    /**
     * Launch intent's "type" extra, or "" when the extra is absent, so equals calls on it need no
     * null check; finishWithResult returns it to the caller.
     */
    public String entryType = "";
    /**
     * Set by onPurchaseSuccess; it decides RESULT_OK versus RESULT_CANCELED in finishWithResult
     * and makes maybeShowExitOffer finish without showing the offer.
     */
    public boolean purchased = false;
    /**
     * Set in onPause and cleared in onResume only when the client is ready, so a resume with no
     * ready client keeps it set and the next resume tries the purchase check again.
     */
    public boolean paused = false;


    public View trialExitOffer;
    public TextView trialExitOfferPrice;
    /**
     * Set the first time the exit offer is shown, so a second exit request finishes the activity
     * instead of showing the offer again.
     */
    public boolean exitOfferShown = false;
    public static final int DEFAULT_FLAG = 0;
    public HorizontalMorphBackground benefitsBackground;
    public HorizontalMorphBackground trialExitMorphBackground;
    public TextView monthMonthText;
    public ProgressBar monthlyProgress;
    public TextView yearMonthText;
    public MaterialCardView monthlyCard;
    public MaterialCardView yearlyCard;
    /**
     * Written by maybeShowExitOffer with the plan the exit offer advertises: 1 for yearly, 0 for
     * monthly.
     */
    public int trialPeriodIndex = 1;
    public ValueAnimator diamondAnimator;

    public TextView trialInfoText;
    public TextView monthlyTrialText;
    public TextView yearlyTrialText;
    public TextView yearEquivalentText;
    public TextView monthTextPrice;
    /**
     * Display prices start empty, and maybeShowExitOffer and updateCtaText test isEmpty to tell a
     * loaded price from one not yet known.
     */
    public String monthlyPrice = "";
    public String yearlyPrice = "";
    public String monthlyDailyPrice = "";
    public String yearlyDailyPrice = "";
    /**
     * Trial flags start false, so until offers load, updateCtaText shows the plain paid call to
     * action.
     */
    public boolean monthlyTrialAvailable = false;
    public boolean yearlyTrialAvailable = false;
    /**
     * Single worker thread, shut down with shutdownNow in onDestroy and then set to null.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The subscription's details and the offer tokens of its two plans, kept for launchBillingFlow. */
    public ProductDetails productDetails;
    public String monthlyOfferToken;
    public String yearlyOfferToken;

    /**
     * Looks through the product's offers for one whose first paid phase has the requested period,
     * P1Y for yearly and P1M for monthly. It returns the first such offer that also has a 3-day
     * free trial, or else the first such offer, or null when there is none or productDetails is
     * null. Example: yearly offers A (no trial) then B (trial) give B; if B had no trial, the
     * result would be A.
     */
    public static ProductDetails.SubscriptionOfferDetails findSubscriptionOffer(ProductDetails productDetails, boolean isYearly) {
        ProductDetails.SubscriptionOfferDetails firstMatch = null;
        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
                // The period is read from the first paid phase, not from a free trial phase, so
                // the trial's 3-day period doesn't hide the offer's real billing period.
                ProductDetails.PricingPhase pricingPhase = findPricingPhase(offer);
                if (pricingPhase != null) {
                    boolean isRequestedPeriod;
                    if (isYearly) {
                        isRequestedPeriod = "P1Y".equals(pricingPhase.getBillingPeriod());
                    } else {
                        isRequestedPeriod = "P1M".equals(pricingPhase.getBillingPeriod());
                    }
                    if (isRequestedPeriod) {
                        if (firstMatch == null) {
                            firstMatch = offer;
                        }
                        // The first match is kept as a fallback, but a trial offer further down
                        // the list still wins and ends the search at once.
                        if (hasFreeTrial(offer)) {
                            return offer;
                        }
                    }
                }
            }
        }
        return firstMatch;
    }

    /**
     * Returns the first pricing phase with a price above zero, which skips free trial phases; it
     * returns null for a null offer, for missing phase data, or when every phase is free.
     */
    public static ProductDetails.PricingPhase findPricingPhase(ProductDetails.SubscriptionOfferDetails offer) {
        if (offer != null && offer.getPricingPhases() != null && offer.getPricingPhases().getPricingPhaseList() != null) {
            for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                if (phase.getPriceAmountMicros() > 0) {
                    return phase;
                }
            }
        }
        return null;
    }

    /**
     * Turns a phase price into a per-day price in the phase's currency, formatted for the default
     * locale. A P1Y period is divided by 365 days and any other period by 30, rounded to two
     * decimals half-up. Example: 29 990 000 micros yearly gives 29.99 / 365 = 0.0821…, shown as
     * 0.08; 4 990 000 micros monthly gives 4.99 / 30 = 0.1663…, shown as 0.17. Any exception, such
     * as a null phase or a currency code that Currency rejects, yields "".
     */
    public static String formatPhasePrice(ProductDetails.PricingPhase phase) {
        try {
            // Scale 6 turns micros straight into the currency amount, so 4 990 000 micros becomes
            // 4.990000.
            BigDecimal totalPrice = BigDecimal.valueOf(phase.getPriceAmountMicros(), 6);
            BigDecimal daysInPeriod = BigDecimal.valueOf(365);
            boolean isMonthly = !"P1Y".equals(phase.getBillingPeriod());
            if (isMonthly) {
                daysInPeriod = BigDecimal.valueOf(30);
            }

            BigDecimal dailyPrice = totalPrice.divide(daysInPeriod, 2, RoundingMode.HALF_UP);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
            // The currency comes from the phase while the number format comes from the device
            // locale, so the symbol matches the price and the separators match the user.
            currencyFormat.setCurrency(Currency.getInstance(phase.getPriceCurrencyCode()));
            return currencyFormat.format(dailyPrice);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An offer counts as having a free trial only when some phase costs zero and lasts exactly
     * P3D; a free phase of any other length returns false, and so do null or incomplete offers.
     */
    public static boolean hasFreeTrial(ProductDetails.SubscriptionOfferDetails offer) {
        if (offer != null && offer.getPricingPhases() != null && offer.getPricingPhases().getPricingPhaseList() != null) {
            for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                boolean isFree = phase.getPriceAmountMicros() == 0;
                boolean is3Days = "P3D".equals(phase.getBillingPeriod());
                if (isFree && is3Days) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the acknowledgement for purchase through AcknowledgeListener, which receives the same
     * retryCount and display flags. When the client is null or not ready, it passes retryCount
     * unchanged to retryAcknowledge, which stops once the count reaches 2.
     */
    public final void acknowledgePurchase(Purchase purchase, boolean showWelcome, boolean showRestoreToast, int retryCount) {

        if (billingClient == null || !billingClient.isReady()) {
            Log.e("BillingPurchase", "Cannot acknowledge purchase: BillingClient not ready");
            retryAcknowledge(purchase, showWelcome, showRestoreToast, retryCount);
            return;
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgeListener(retryCount, purchase, this, showWelcome, showRestoreToast));
    }

    /**
     * Asks Play Billing for the user's subscription purchases and hands the answer to
     * PurchasesQueryListener. When the client is null or not ready, it re-enables pay and restore
     * at once and shows the connection toast only when showErrorIfNotReady is set, so silent
     * checks such as the one in onResume fail quietly.
     */
    public final void queryPurchases(boolean showErrorIfNotReady) {
        if (billingClient != null && billingClient.isReady()) {
            // Query SUBS
            QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            billingClient.queryPurchasesAsync(subsParams, new PurchasesQueryListener(this, showErrorIfNotReady, 3));
        } else {
            setPurchaseChecking(false);
            if (showErrorIfNotReady) {
                Toast.makeText(UpgradeActivity.this, R.string.google_play_connection_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the purchased flag and entryType in the result intent. It reports RESULT_OK only
     * when purchased is true and RESULT_CANCELED otherwise, then closes the activity.
     */
    public final void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("purchased", purchased);
        result.putExtra("entryType", entryType);
        setResult(purchased ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    /**
     * Saves KEY_SUBS as true in prefs and sets purchased before anything else. Because purchased
     * is then true, the closing maybeShowExitOffer call always goes straight to finishWithResult
     * with RESULT_OK. The restore toast and the welcome toast with SubscriptionStartActivity are
     * chosen separately by the two flags.
     */
    public final void onPurchaseSuccess(boolean showWelcome, boolean showRestoreToast) {
        prefs.putBoolean("KEY_SUBS", true);
        purchased = true;

        if (showRestoreToast) {
            Toast.makeText(getApplicationContext(), R.string.purchases_restored, Toast.LENGTH_SHORT).show();
        }

        if (showWelcome) {
            Toast.makeText(getApplicationContext(), getString(R.string.we_wish_good_uses), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), SubscriptionStartActivity.class));
        }

        maybeShowExitOffer();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        final Intent intent = getIntent();
        final String type = intent.getStringExtra("type");
        entryType = (type == null) ? "" : type;
        // Only the exact value "main_launch" changes the layout; any other type, including "",
        // gets the titled toolbar with a back arrow.
        if (entryType.equals("main_launch")) launchedFromMain = true;

        moveIcon = findViewById(R.id.move_icon);
        final Toolbar toolbar = findViewById(R.id.topAppBar);
        if (launchedFromMain) {
            toolbar.setTitle("");
            toolbar.setNavigationIcon(null);
            moveIcon.setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(getString(R.string.raise_to_premium2));
            toolbar.setNavigationIcon(R.drawable.arrow_back_24px);
            // The toolbar becomes the action bar only in this branch, which is what routes its up
            // button to onOptionsItemSelected.
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 3));
        }

        Window window = getWindow();
        // Edge-to-edge lets content draw behind the system bars, so the inset listeners below pad
        // the scroll area and the app bar to keep content clear of them.
        EdgeToEdge.enable(this);

        FrameLayout nestedScroll = findViewById(R.id.nested_scroll);
        View rootLayout = findViewById(R.id.root_layout);

        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());

        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new SwitchDispatcher(nestedScroll, 0));
        // With clipping off, scrolled content still draws in the padding area the inset listener
        // adds, instead of being cut off at it.
        nestedScroll.setClipToPadding(false);
        // Asks for the insets to be dispatched again so the listeners just set are applied on the
        // first layout.
        rootLayout.requestApplyInsets();

        final AppBarLayout appBarLayout = findViewById(R.id.topbar);
        // The app bar takes the status bar's top inset.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });

        diamondIcon = findViewById(R.id.diamond);
        // Scales between 1 and 1.07 over 900 ms, then back, forever; onPause pauses it, onResume
        // resumes it and onDestroy cancels it.
        diamondAnimator = ValueAnimator.ofFloat(1f, 1.07f);
        diamondAnimator.setDuration(900);
        diamondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        diamondAnimator.setRepeatMode(ValueAnimator.REVERSE);
        diamondAnimator.addUpdateListener(new PulseUpdateListener(this, 6));
        diamondAnimator.start();
        prefs = new FpsPrefs(getApplicationContext(), 13);

        moveIcon.setOnClickListener(new ActivityClickListener(this, 6));

        // Visibility is set again here from launchedFromMain, after the click listener, giving the
        // same result as the toolbar branch above.
        if (launchedFromMain) moveIcon.setVisibility(View.VISIBLE);
        else moveIcon.setVisibility(View.GONE);

        TextView privacyPolicy = findViewById(R.id.priv);
        SpannableString privacy = new SpannableString(getString(R.string.privacy_policy));
        // The underline covers the whole privacy label; flag 0 is the plain span flag.
        privacy.setSpan(new UnderlineSpan(), 0, privacy.length(), 0);
        privacyPolicy.setText(privacy);
        privacyPolicy.setOnClickListener(new ActivityClickListener(this, 7));

        productList = new ArrayList<String>();

        SpannableString termsString = new SpannableString(getString(R.string.terms_of_use));
        termsString.setSpan(new UnderlineSpan(), 0, termsString.length(), 0);
        TextView termsView = findViewById(R.id.terms);
        termsView.setText(termsString);
        termsView.setOnClickListener(new ActivityClickListener(this, 8));

        monthTextPrice = findViewById(R.id.month_text_price);
        monthMonthText = findViewById(R.id.month_month_text);
        monthlyProgress = findViewById(R.id.progressbar_month);
        saveCount = findViewById(R.id.save_count);
        yearlyMonthlyPriceText = findViewById(R.id.year_text_price_monthly);
        yearMonthText = findViewById(R.id.year_month_text);
        yearlyProgress = findViewById(R.id.progressbar_year);

        billingListener = new BillingUpdateListener(this);
        // The client reports purchase updates to billingListener, and pending purchases are
        // enabled for one-time products. startConnection is called later, after the buttons are
        // bound, so setPurchaseChecking can disable them first.
        billingClient = BillingClient.newBuilder(getApplicationContext()).setListener(billingListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

        monthlyCard = findViewById(R.id.cardview_monthly);
        yearlyCard = findViewById(R.id.cardview_yearly);
        monthlyRadio = findViewById(R.id.subscribe_monthly);
        yearlyRadio = findViewById(R.id.subscribe_yearly);
        payButton = findViewById(R.id.pay_button);
        restoreButton = findViewById(R.id.restore_purchases_button);
        trialInfoText = findViewById(R.id.infoTrial);
        bottomCtaCard = findViewById(R.id.bottom_cta_card);
        paySubInfo = findViewById(R.id.pay_sub_info);
        monthlyTrialText = findViewById(R.id.monthly_trial_text);
        yearlyTrialText = findViewById(R.id.yearly_trial_text);
        yearEquivalentText = findViewById(R.id.year_equivalent_text);
        yearlyPriceLayout = findViewById(R.id.yearly_price_layout);
        monthlyPriceLayout = findViewById(R.id.monthly_price_layout);

        trialExitOffer = findViewById(R.id.trial_exit_offer);
        trialExitOfferPrice = findViewById(R.id.trial_exit_offer_price);
        trialExitMorphBackground = findViewById(R.id.trial_exit_morph_background);
        if (trialExitMorphBackground != null) {
            // The exit offer's background starts with its animating flag off; onResume and
            // maybeShowExitOffer turn it on only when the offer is visible.
            trialExitMorphBackground.animating = false;
        }
        findViewById(R.id.trial_exit_offer_close).setOnClickListener(new ActivityClickListener(this, 9));
        findViewById(R.id.trial_exit_offer_cta).setOnClickListener(new ActivityClickListener(this, 10));


        // Back gesture
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 6));

        // Trial info starts hidden
        if (monthlyTrialText != null) monthlyTrialText.setVisibility(View.GONE);
        // Trial texts stay hidden until updateCtaText has trial data to show; it makes only
        // trialInfoText and paySubInfo visible again.
        if (yearlyTrialText != null) yearlyTrialText.setVisibility(View.GONE);
        if (yearEquivalentText != null) yearEquivalentText.setVisibility(View.GONE);
        if (trialInfoText != null) trialInfoText.setVisibility(View.GONE);

        monthlyCard.setOnClickListener(new ActivityClickListener(this, 11));
        monthlyRadio.setOnClickListener(new ActivityClickListener(this, 0));
        yearlyCard.setOnClickListener(new ActivityClickListener(this, 1));
        yearlyRadio.setOnClickListener(new ActivityClickListener(this, 2));
        payButton.setOnClickListener(new ActivityClickListener(this, 4));
        restoreButton.setOnClickListener(new ActivityClickListener(this, 5));

        // Pay and restore stay disabled from here until setPurchaseChecking(false) runs, so no
        // purchase can start before the connection and purchase check have had a chance to finish.
        setPurchaseChecking(true);
        billingClient.startConnection(new BillingConnectionListener(this));
        // Runs updateCtaText while both trial flags are still false, so the yearly paid call to
        // action shows until offer data arrives.
        selectPlan(1);

        // Titles, icons and descriptions are built in the same order, one entry per benefit, so
        // index i of each list describes the same benefit.
        List<String> benefitTitles = Arrays.asList(getString(R.string.ad_free_experience), getString(R.string.seamless_hud_experience), getString(R.string.unlock_fps_monitor), getString(R.string.unlock_ping_monitor), getString(R.string.priority_support));

        List<Integer> benefitIcons = Arrays.asList(R.drawable.do_not_disturb_on_24px, R.drawable.dashboard_customize_24px, R.drawable.target_24px, R.drawable.network_ping_24px, R.drawable.support_agent_24px);

        List<String> benefitDescriptions = Arrays.asList(getString(R.string.removes_all_ads_and_provides_uninterrupted_usage), getString(R.string.live_in_game_performance_indicators_and_a_detailed_analysis_screen), getString(R.string.displays_real_time_fps_during_gameplay), getString(R.string.shows_real_time_ping_to_help_you_monitor_your_connection_status), getString(R.string.premium_users_receive_priority_on_support_requests));

        ViewPager2 pager = findViewById(R.id.benefitsPager);
        LinearLayout dotsIndicator = findViewById(R.id.dots_container);
        benefitsBackground = findViewById(R.id.morphBackground);

        // This page callback is registered even when there are no benefits, unlike the adapter,
        // dots and auto-advance set up below.
        pager.registerOnPageChangeCallback(new PagerProgressListener(this, benefitTitles));

        // The non-empty check guarantees that dots[0] exists when the first dot is marked active.
        if (!benefitTitles.isEmpty()) {
            BenefitsAdapter adapter = new BenefitsAdapter();
            adapter.titles = benefitTitles;
            adapter.descriptions = benefitDescriptions;
            adapter.icons = benefitIcons;
            pager.setAdapter(adapter);

            // Create and style dots
            ImageView[] dots = new ImageView[benefitTitles.size()];
            dotsIndicator.removeAllViews();
            for (int i = 0; i < benefitTitles.size(); i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getDrawable(R.drawable.dot_inactive));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the 8-pixel gap between dots is not scaled by
                // screen density.
                params.setMargins(8, 0, 8, 0);
                dotsIndicator.addView(dots[i], params);
            }
            // Set first dot active
            dots[0].setImageDrawable(getDrawable(R.drawable.dot_active));

            // Register indicator updater
            pager.registerOnPageChangeCallback(new DotIndicatorCallback(this, dots));

            // The no-argument Handler binds to the calling thread's looper, here the main thread.
            // The runnable is not posted here; onResume posts it after 100 ms, and onPause removes
            // it.
            benefitsHandler = new Handler();
            benefitsRunnable = new TaskRunnable2(this, benefitTitles, pager);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The connection is ended and the client set to null so later callbacks see it as not
        // ready; this is why queryPurchases and acknowledgePurchase check for null.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        billingListener = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (benefitsHandler != null && benefitsRunnable != null) {
            benefitsHandler.removeCallbacks(benefitsRunnable);
            benefitsHandler = null;
            benefitsRunnable = null;
        }
        if (diamondAnimator != null) {
            diamondAnimator.cancel();
            diamondAnimator = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's up button is handled; it goes through the exit offer instead of
        // finishing directly.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        maybeShowExitOffer();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
        if (diamondAnimator != null && diamondAnimator.isRunning()) diamondAnimator.pause();
        if (benefitsHandler != null && benefitsRunnable != null) benefitsHandler.removeCallbacks(benefitsRunnable);
        // Clears the animating flags that onResume checks before posting a new
        // MorphAnimationRunner, so a later resume posts one again. benefitsBackground is used
        // without a null check, so the layout must contain morphBackground.
        benefitsBackground.animating = false;
        if (trialExitMorphBackground != null) trialExitMorphBackground.animating = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Purchases are rechecked only when returning from a pause with a ready client, so the
        // first resume after onCreate relies on the connection set up in onCreate rather than
        // querying here.
        if (paused && billingClient != null && billingClient.isReady()) {
            paused = false;
            setPurchaseChecking(true);
            queryPurchases(false);
        }
        if (diamondAnimator != null) diamondAnimator.resume();
        if (benefitsHandler != null && benefitsRunnable != null) benefitsHandler.postDelayed(benefitsRunnable, 100L);
        // The flag test keeps a second MorphAnimationRunner from being posted for a view that
        // already has one running.
        if (!benefitsBackground.animating) {
            benefitsBackground.animating = true;
            benefitsBackground.post(new MorphAnimationRunner(benefitsBackground));
        }
        // The exit offer's background restarts only while the offer is on screen.
        if (trialExitMorphBackground != null && trialExitOffer != null && trialExitOffer.getVisibility() == View.VISIBLE && !trialExitMorphBackground.animating) {
            trialExitMorphBackground.animating = true;
            trialExitMorphBackground.post(new MorphAnimationRunner(trialExitMorphBackground));
        }
    }

    /**
     * Rounds dp times screen density to whole pixels; with density 2.75, 2 dp becomes 5.5 and
     * rounds to 6 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Decides between showing the one-time trial offer and finishing. It finishes at once when the
     * user has purchased, has already seen the offer, or the layout lacks the offer view.
     * Otherwise the yearly plan is offered whenever it has a trial and a known price, and monthly
     * only as a fallback; with neither, it finishes.
     */
    public final void maybeShowExitOffer() {
        if (purchased || exitOfferShown || trialExitOffer == null) {
            finishWithResult();
            return;
        }

        // Choose yearly whenever yearly has a trial (regardless of which radio is checked)
        int exitPlanIndex;
        if (yearlyTrialAvailable && !yearlyPrice.isEmpty()) {
            exitPlanIndex = 1;
        } else if (monthlyTrialAvailable && !monthlyPrice.isEmpty()) {
            exitPlanIndex = 0;
        } else {
            finishWithResult();
            return;
        }
        trialPeriodIndex = exitPlanIndex;

        // Example: with a yearly trial, yearlyPrice "$29.99" and yearlyDailyPrice "$0.08", the
        // text uses the with-daily string with those two values and the yearly period text. An
        // empty daily price, as formatPhasePrice returns on error, selects the shorter string.
        String price = exitPlanIndex == 1 ? yearlyPrice : monthlyPrice;
        int periodText = exitPlanIndex == 1 ? R.string.exit_trial_yearly_period : R.string.exit_trial_monthly_period;
        String dailyPrice = exitPlanIndex == 1 ? yearlyDailyPrice : monthlyDailyPrice;
        if (trialExitOfferPrice != null) {
            if (dailyPrice.isEmpty()) {
                trialExitOfferPrice.setText(getString(R.string.exit_trial_charge_after_trial, price, getString(periodText)));
            } else {
                trialExitOfferPrice.setText(getString(R.string.exit_trial_charge_after_trial_with_daily, price, getString(periodText), dailyPrice));
            }
        }
        // Marked as shown before the offer appears, so the next exit request goes straight to
        // finishWithResult.
        exitOfferShown = true;
        if (trialExitMorphBackground != null && !trialExitMorphBackground.animating) {
            trialExitMorphBackground.animating = true;
            trialExitMorphBackground.post(new MorphAnimationRunner(trialExitMorphBackground));
        }
        trialExitOffer.setVisibility(View.VISIBLE);
    }

    /**
     * Gives up once retryCount reaches 2: it re-enables the buttons and shows the
     * activation-failed toast. Otherwise it posts PurchaseRetryRunnable on the window's decor view
     * after 1.5 s, passing the same count; this method only checks the count.
     */
    public final void retryAcknowledge(Purchase purchase, boolean showWelcome, boolean showRestoreToast, int retryCount) {
        if (retryCount >= 2) {
            setPurchaseChecking(false);
            Toast.makeText(UpgradeActivity.this, R.string.purchase_activation_failed, Toast.LENGTH_LONG).show();
            return;
        }

        getWindow().getDecorView().postDelayed(new PurchaseRetryRunnable(this, purchase, showWelcome, showRestoreToast, retryCount, 0), 1500L);
    }

    /**
     * Index 0 checks the monthly radio and 1 checks the yearly one; any index other than 0 gives
     * the yearly card the 2 dp accent stroke, while only 1 checks the yearly radio. The other card
     * gets a 1 dp stroke in a fixed colour.
     */
    public final void selectPlan(int planIndex) {
        selectedPlan = planIndex;
        boolean monthlySelected = planIndex == 0;
        boolean yearlySelected = planIndex == 1;

        monthlyRadio.setChecked(monthlySelected);
        yearlyRadio.setChecked(yearlySelected);

        int accentColor = getColor(R.color.white);
        if (monthlySelected) {
            monthlyCard.setStrokeColor(accentColor);
            monthlyCard.setStrokeWidth(dpToPx(2));
            yearlyCard.setStrokeColor(Color.parseColor("#18FFFFFF"));
            yearlyCard.setStrokeWidth(dpToPx(1));
        } else {
            yearlyCard.setStrokeColor(accentColor);
            yearlyCard.setStrokeWidth(dpToPx(2));
            monthlyCard.setStrokeColor(Color.parseColor("#18FFFFFF"));
            monthlyCard.setStrokeWidth(dpToPx(1));
        }

        // The call-to-action text is refreshed before the pulse starts, so the button animates
        // with the new plan's wording.
        updateCtaText();

        // Pay button animation
        if (payButton != null) {
            // Cancelling first lets quick repeated taps restart the pulse from 0.98 instead of
            // stacking animations; it grows to 1.04 over 130 ms, and StepRunnable(this, 0) runs at
            // the end.
            payButton.animate().cancel();
            payButton.setScaleX(0.98f);
            payButton.setScaleY(0.98f);
            payButton.animate().scaleX(1.04f).scaleY(1.04f).setDuration(130).withEndAction(new StepRunnable(this, 0)).start();

            if (bottomCtaCard != null) {
                bottomCtaCard.setStrokeColor(getColor(R.color.colorAccent));
                bottomCtaCard.setStrokeWidth(dpToPx(1));
                // The bottom card gets a 1 dp accent stroke now, and StepRunnable(this, 1) is
                // posted to run 450 ms later.
                bottomCtaCard.postDelayed(new StepRunnable(this, 1), 450);
            }
        }
    }

    /**
     * True disables both pay and restore and relabels restore as checking; false enables them and
     * restores the label. The null checks let callers use it whatever the view binding state.
     */
    public final void setPurchaseChecking(boolean checking) {
        if (restoreButton != null) {
            restoreButton.setEnabled(!checking);
            restoreButton.setText(checking ? R.string.checking_purchases : R.string.restore_purchases);
        }

        if (payButton != null) {
            payButton.setEnabled(!checking);
        }
    }

    /**
     * billingClient must be non-null, and onDestroy sets it to null. The weak reference keeps the
     * pending query from holding the activity (TaskDispatcher2 onProductDetailsResponse).
     */
    public final void queryProductDetails(int attempt) {
        WeakReference<UpgradeActivity> activityRef = new WeakReference<>(this);

        // This local one-product list shadows the productList field; it asks only for productId as
        // a subscription.
        List<QueryProductDetailsParams.Product> productList = List.of(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(queryParams, new TaskDispatcher2(15, this, activityRef));
    }

    /**
     * Builds the pay button and info texts for selectedPlan; it does nothing when payButton or
     * trialInfoText is missing. A plan with a trial gets the trial call to action, the
     * no-charge-today note and a trial info line that includes the price once it is known. A plan
     * without a trial gets the paid call to action, hides the trial line and shows the Play
     * billing note.
     */
    public final void updateCtaText() {

        if (payButton == null || trialInfoText == null) return;

        // Any selectedPlan other than 0 reads the yearly trial flag.
        boolean trialAvailableForSelection = selectedPlan == 0 ? monthlyTrialAvailable : yearlyTrialAvailable;

        if (trialAvailableForSelection) {
            payButton.setText(selectedPlan == 0
                    ? getString(R.string.cta_trial_monthly)
                    : getString(R.string.cta_trial_yearly));
            trialInfoText.setVisibility(View.VISIBLE);

            if (paySubInfo != null) {
                paySubInfo.setVisibility(View.VISIBLE);
                paySubInfo.setText(getString(R.string.today_no_charge_cancel_anytime));
            }

            if (selectedPlan == 0) {
                if (monthlyPrice != null && !monthlyPrice.isEmpty()) {
                    trialInfoText.setText(getString(R.string.trial_info_monthly_with_price, monthlyPrice));
                } else {
                    trialInfoText.setText(getString(R.string.trial_info_monthly_without_price));
                }
            } else {
                if (yearlyPrice != null && !yearlyPrice.isEmpty()) {
                    trialInfoText.setText(getString(R.string.trial_info_yearly_with_price, yearlyPrice));
                } else {
                    trialInfoText.setText(getString(R.string.trial_info_yearly_without_price));
                }
            }
            return;
        }

        payButton.setText(selectedPlan == 0
                ? getString(R.string.cta_pro_monthly)
                : getString(R.string.cta_pro_yearly));
        trialInfoText.setVisibility(View.GONE);
        if (paySubInfo != null) {
            paySubInfo.setVisibility(View.VISIBLE);
            paySubInfo.setText(getString(R.string.selected_plan_play_info));
        }
    }

    /**
     * Full-size view that draws six small particles rising up the screen, each shown in a colour
     * blended between neighbours in a four-colour palette. Each MorphState reuses its fields:
     * fromValue is x, toValue is y, current is the radius, speed is the upward step and progress
     * is a colour offset. The view's own progress shifts particles sideways, and phase advances
     * the colour cycle.
     */
    public static class HorizontalMorphBackground extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float progress = 0f;
        public boolean animating = true;
        public final java.util.Random random = new java.util.Random();
        public float phase = 0f;
        public final java.util.ArrayList<MorphState> particles = new java.util.ArrayList<>();
        public final int[] colors = {Color.parseColor("#39FF14"), Color.parseColor("#00FFFF"), Color.parseColor("#FF00FF"), Color.parseColor("#FF8000")};

        public HorizontalMorphBackground(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.FILL);
            // Randomly scatter particles that drift upwards
            for (int i = 0; i < 6; i++) {
                MorphState p = new MorphState();
                // The view size is not known in the constructor, so start positions use fixed
                // pixel bounds; particles that respawn in onDraw use the real width and height
                // instead.
                p.fromValue = random.nextInt(1080); // X
                p.toValue = random.nextInt(2400);   // Y start
                p.current = random.nextInt(3) + 2; // radius 2-4 px
                p.speed = random.nextFloat() * 2f + 0.5f; // vertical only
                p.progress = random.nextFloat() * (float) Math.PI * 2f;
                particles.add(p);
            }
            // The view starts its own animation runner when constructed, with animating true by
            // default.
            post(new MorphAnimationRunner(this));
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth();
            float h = getHeight();
            canvas.drawColor(Color.TRANSPARENT);

            // Move particles vertically upwards only
            for (MorphState p : particles) {
                // Particles move by speed pixels on each draw, not by elapsed time, so their speed
                // depends on how often the view is redrawn, for example through setProgress.
                p.toValue -= p.speed;
                // A particle that passes the top returns at the bottom edge with a new x, radius,
                // speed and colour offset.
                if (p.toValue < 0) { // respawn at bottom with new X
                    p.toValue = h;
                    p.fromValue = random.nextInt((int) w);
                    p.current = random.nextInt(3) + 2; // tiny
                    p.speed = random.nextFloat() * 2f + 0.5f;
                    p.progress = random.nextFloat() * (float) Math.PI * 2f;
                }
                // The sideways shift is up to a fifth of the width, wrapped once. Example: width
                // 1000, progress 0.5, x 50 gives 50 - 100 = -50, drawn at 950.
                float x = p.fromValue - progress * w * 0.2f;
                if (x < 0) x += w;
                float y = p.toValue;
                // The colour position is taken modulo 4, the palette size. Its whole part picks a
                // colour and the next one, wrapping from the last back to the first, and its
                // fraction blends between them. Example: phase 0.1 and offset 1.5 give 2.5, so the
                // colour is halfway between palette entries 2 and 3.
                float colorPhase = (phase * 10f + p.progress) % colors.length;
                int idx = (int) colorPhase;
                int c1 = colors[idx % colors.length];
                int c2 = colors[(idx + 1) % colors.length];
                float f = colorPhase - idx;
                int r = (int) (Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f);
                int g = (int) (Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f);
                int b = (int) (Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f);
                int a = (int) (Color.alpha(c1) + (Color.alpha(c2) - Color.alpha(c1)) * f);
                paint.setColor(Color.argb(a, r, g, b));
                canvas.drawCircle(x, y, p.current, paint);
            }
        }

        /**
         * Storing the value and invalidating triggers onDraw, which uses the new shift and also
         * advances every particle by one step.
         */
        public void setProgress(float p) {
            progress = p;
            invalidate();
        }
    }
}
