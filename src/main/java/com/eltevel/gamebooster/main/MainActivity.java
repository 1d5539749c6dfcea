/*
 * Runs the app's home screen. On first launch it hands off to BindUserActivity. Otherwise it
 * builds a two-tab pager, starts the billing connection, counts launches, requests privacy consent
 * and shows a splash dialog. The billing path (through BillingSetupListener) and the consent path
 * run asynchronously and meet through the stored subscription flag. That flag decides whether the
 * upgrade dialog appears when the splash timer fires and whether ads are initialized. onDestroy
 * tears down the splash timer, the dialogs and the billing connection, and sets the finished flag
 * the timer checks.
 */
package com.eltevel.gamebooster.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import fingerprint.FingerprintTabFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.inappbilling.UpgradeSubsActivity;
import com.unity3d.ads.metadata.MetaData;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import gamepad.GamePadTabFragment;

import common.AppPrefs;
import common.MainViewModel;
import common.PrefKey;

public
class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    /**
     * BillingSetupListener uses this client to query subscriptions, so it must be built before
     * startConnection is called.
     */
    BillingClient billingClient;
    /**
     * BillingSetupListener fills this with one "subscriber" or "not_subscriber" entry per returned
     * purchase. It is created in onCreate before the connection starts.
     */
    List purchaseStates;
    private Handler handler;
    Dialog splashDialog;
    private Dialog upgradeDialog;
    MainViewModel viewModel;
    private ConsentInformation consentInfo;
    AppPrefs prefs;
    /**
     * Set in onDestroy and checked by splashRunnable before it opens the upgrade dialog.
     */
    protected boolean finished = false;
    /**
     * Posted by scheduleSplashDismiss. It acts only while the activity is alive and the splash is
     * still on screen, and it leaves closing the splash to showUpgradeDialog.
     */
    private Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            if (!finished)
                if (splashDialog.isShowing())
                    showUpgradeDialog();
        }
    };

    private PurchasesUpdatedListener purchaseListener = (billingResult, purchases) -> {

    };

    /**
     * Reads the subscription flag that BillingSetupListener writes. That query runs
     * asynchronously, so the value seen here may still be the one stored on an earlier launch, or
     * the false default on the first launch.
     */
    private void showUpgradeDialog() {

        if (!prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {

            upgradeDialog = new Dialog(this,R.style.AppTheme_FullscreenDialog);
            upgradeDialog.setContentView(R.layout.bottom_dialog_upgrade);
            MaterialButton upButton = upgradeDialog.findViewById(R.id.up_button);
            TextView closeButton = upgradeDialog.findViewById(R.id.close_textview);
            final TextView continueButton = upgradeDialog.findViewById(R.id.continuead_button);

            // Each of the three buttons dismisses both the upgrade dialog and the splash under it
            // and logs the same analytics event. Only this one also opens the subscription screen,
            // with type "start".
            upButton.setOnClickListener(cancel -> {
                Intent intent = new Intent(MainActivity.this, UpgradeSubsActivity.class);
                intent.putExtra("type", "start");
                startActivity(intent);
                upgradeDialog.dismiss();
                viewModel.analytics.logEvent("canShowable");
                splashDialog.dismiss();
            });

            closeButton.setOnClickListener(cancel -> {
                upgradeDialog.dismiss();
                viewModel.analytics.logEvent("canShowable");
                splashDialog.dismiss();
            });

            continueButton.setOnClickListener(continueButtonListener -> {
                upgradeDialog.dismiss();
                viewModel.analytics.logEvent("canShowable");
                splashDialog.dismiss();
            });

            // The dialog is not cancelable, so back or an outside tap cannot close it and the user
            // must pick one of the three buttons.
            upgradeDialog.setCancelable(false);
            upgradeDialog.show();

        } else {
            // Subscribers skip the upgrade prompt and the splash just closes.
            splashDialog.dismiss();
        }
    }

    /**
     * Tab order and fragment order must match: index 0 is the gamepad tab and fragment, index 1
     * the fingerprint one. The two listeners keep the pager page and the selected tab in sync.
     */
    private void setupTabs() {

        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_action_gamepad));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_fingerprint_white_24dp));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new GamePadTabFragment());
        pagerAdapter.addFragment(new FingerprintTabFragment());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        int bottomColor = ContextCompat.getColor(this, R.color.colorGreen);
        // Tab 0 starts selected, so its icon is tinted green and tab 1's icon white. The listener
        // below handles later changes.
        Objects.requireNonNull(tabLayout.getTabAt(0)).getIcon().setColorFilter(bottomColor, PorterDuff.Mode.SRC_IN);

        int appColor = ContextCompat.getColor(this, R.color.white);
        Objects.requireNonNull(tabLayout.getTabAt(1)).getIcon().setColorFilter(appColor, PorterDuff.Mode.SRC_IN);

        // Tab 1 shows a red badge with the number 2 until it is first selected. The listener below
        // then clears and hides it for the rest of the activity's life.
        BadgeDrawable badge = tabLayout.getTabAt(1).getOrCreateBadge();
        badge.setVisible(true);
        badge.setBackgroundColor(Color.RED);
        badge.setBadgeTextColor(Color.WHITE);
        badge.setNumber(2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int newColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGreen);
                tab.getIcon().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                if (tab.getPosition() == 1) {
                    badge.clearNumber();
                    badge.setVisible(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                int colorIcon = ContextCompat.getColor(getApplicationContext(), R.color.white);
                tab.getIcon().setColorFilter(colorIcon, PorterDuff.Mode.SRC_IN);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Writes one debug line per mediation adapter with its description and latency, as reported
     * when ads initialization completes.
     */
    private void logAdapterStatus(InitializationStatus status) {
        for (String adapter : status.getAdapterStatusMap().keySet()) {
            AdapterStatus adapterStatus = status.getAdapterStatusMap().get(adapter);
            String message = String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapter, adapterStatus.getDescription(), adapterStatus.getLatency());
            Log.d("TAG", message);
        }
    }

    /**
     * Updates the consent information and shows the consent form if one is required. It then
     * passes the stored answers to the AppLovin and Unity SDKs before allowing ads. An update
     * error is only logged, and ads are not initialized on that path.
     */
    private void requestConsent() {

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(getApplicationContext());
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            MainActivity.this,
                            e -> {
                                String tcf = prefs.getString("IABTCF_PurposeConsents", "");
                                Log.i("form_f", tcf + "");
                                // Consent is true only when the stored purpose-consent string
                                // starts with "1". An empty or missing string gives false.
                                boolean userConsent = tcf.isEmpty() ? false : String.valueOf(tcf.charAt(0)).equals("1");
                                AppLovinPrivacySettings.setHasUserConsent(userConsent);
                                MetaData unityMetaData = new MetaData(MainActivity.this);
                                unityMetaData.set("gdpr.consent", userConsent);
                                unityMetaData.commit();
                                // Only the third character (opt-out of sale) decides the flag.
                                // When nothing is stored, the default "1---" makes it false.
                                String tcfTypes = prefs.getString("IABUSPrivacy_String", "1---");
                                Log.i("form_f", tcfTypes + "");
                                if (tcfTypes != null && !tcfTypes.isEmpty()) {
                                    boolean ccpaDoNotSell = false;
                                    if (tcfTypes.length() > 2 && tcfTypes.charAt(2) == 'Y') {
                                        ccpaDoNotSell = true;
                                    }
                                    // Unity's "privacy.consent" is set to the opposite of the
                                    // do-not-sell flag given to AppLovin, so a 'Y' at index 2
                                    // gives consent false and do-not-sell true.
                                    MetaData metaData = new MetaData(MainActivity.this);
                                    metaData.set("privacy.consent", !ccpaDoNotSell);
                                    metaData.commit();
                                    AppLovinPrivacySettings.setDoNotSell(ccpaDoNotSell);
                                }
                                // Consent has been gathered.
                                if (consentInfo.canRequestAds()) {
                                    // Ads start only when the consent state allows requesting
                                    // them, and initAds also skips subscribers.
                                    initAds();
                                    viewModel.analytics.logEvent("canRequested");
                                }
                            });
                },
                formError -> {
                    // Handle the error.
                    Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                }
        );
    }

    /**
     * The splash uses its own full-screen, non-cancelable dialog over the main layout. The handler
     * is created here because scheduleSplashDismiss and onDestroy both use it.
     */
    private void showSplash() {
        handler = new Handler(Looper.getMainLooper());
        splashDialog = new Dialog(this, R.style.DialogFullScreenSplash);
        splashDialog.setContentView(R.layout.splash);
        splashDialog.setCancelable(false);
        splashDialog.show();
        scheduleSplashDismiss();
    }

    private void scheduleSplashDismiss() {
        // After 2460 ms, splashRunnable chooses between showing the upgrade dialog and closing the
        // splash.
        handler.postDelayed(splashRunnable, 2460);
    }

    /**
     * Does nothing for subscribers. Otherwise the Mobile Ads SDK starts on a new thread, and
     * logAdapterStatus runs when it reports completion.
     */
    public void initAds() {
        if (!prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {

            new Thread(() -> {
                // Initialize the Google Mobile Ads SDK on a background thread.
                MobileAds.initialize(this, initializationStatus -> logAdapterStatus(initializationStatus));
            }).start();

        }
    }

    /**
     * Counts back presses on the first tab and is reset to 0 two seconds after the first press.
     */
    private int backPressCount = 0;

    @Override
    public void onBackPressed() {
        // On another tab, back only returns to tab 0. On tab 0, the first press shows a toast and
        // starts a 2000 ms timer that resets the count, so a second press within that window exits
        // through the default back handling. For example, presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s show the toast twice.
        if (viewPager.getCurrentItem() == 0) {
            backPressCount++;
            if (backPressCount == 2) {
                super.onBackPressed();
            } else if (backPressCount == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.tap_exit), Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    backPressCount = 0;
                }, 2000);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        prefs = new AppPrefs(getApplicationContext());

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // WELCOME defaults to true, so until something stores false, every launch goes to
        // BindUserActivity. This activity then finishes without setting a layout or any of the
        // fields below.
        if (prefs.getBoolean(PrefKey.WELCOME.getKey(), true)) {
            Intent welcomeIntent = new Intent(getApplicationContext(), BindUserActivity.class);
            startActivity(welcomeIntent);
            finish();
        } else {
            setContentView(R.layout.activity_main);
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchaseListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();

            purchaseStates = new ArrayList();

            billingClient.startConnection(new BillingSetupListener(this));
            // Counts launches that pass the welcome check; the first counted launch stores 1.
            prefs.putInt(PrefKey.LAUNCH_COUNT.getKey(), prefs.getInt(PrefKey.LAUNCH_COUNT.getKey(), 0) + 1);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            viewPager = (ViewPager) findViewById(R.id.pager);

            setupTabs();

            ImageView settings = (ImageView) findViewById(R.id.settings_button);
            settings.setImageResource(R.drawable.ic_settings);
            settings.setOnClickListener(clicked -> {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            });

            // Consent is requested before the splash is shown. Both run asynchronously, so the
            // consent form and the splash timer do not wait on each other.
            requestConsent();
            showSplash();

        }
    }

    @Override
    public void onDestroy() {
        // Each teardown step is guarded because the welcome path finishes before the billing
        // client, handler or dialogs exist.
        super.onDestroy();

        if (billingClient != null)
            billingClient.endConnection();

        if (handler != null)
            handler.removeCallbacks(splashRunnable);

        if (upgradeDialog != null && upgradeDialog.isShowing())
            upgradeDialog.dismiss();

        if (splashDialog != null && splashDialog.isShowing())
            splashDialog.dismiss();

        finished = true;

    }

}
