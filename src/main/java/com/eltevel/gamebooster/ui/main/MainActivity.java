/*
 * Sets up the main screen: it applies edge-to-edge window styling, asks for the notification
 * permission where the platform requires it, counts launches in preferences, wires the tabs, pager
 * and top-bar buttons, and hides the upgrade controls once the KEY_SUBS flag is set. Two MainTask
 * runnables are deferred until after onCreate returns: one on mainHandler 50 ms later, one queued
 * through the decor view. onResume and onPause keep the static KindUtils.inForeground flag in step
 * with visibility and refresh the badges. onDestroy drops pending handler work and ends any ready
 * billing connection.
 */
package com.eltevel.gamebooster.ui.main;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevel.gamebooster.R;

import unnamed.BackPressCallback;
import unnamed.BillingHolder;
import unnamed.FpsPrefs;
import unnamed.HudController;
import unnamed.KindUtils;
import unnamed.MainTask;
import unnamed.PagerAdapter;
import unnamed.SettingsClickListener;
import unnamed.TopBarInsetsListener;

@SuppressWarnings("SameParameterValue")
public class MainActivity extends AppCompatActivity {
    public static final int defaultMode = 0;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; onDestroy clears it, so no
     * delayed task outlives the activity.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TabLayout tabLayout;
    public ViewPager2 pager;
    public PagerAdapter helperController;
    public ImageView settingsButton, upgradeButton, settingsBadge, upgradeBadge;
    public FpsPrefs prefsManager;
    public ProgressBar loadingBar;
    public int selectedTab = 0;
    public HudController permissionHelper;
    public boolean launchedFlag = false;
    public BillingHolder billingHolder;

    /**
     * Recolours the icon of the tab at index with colour resource colorRes using SRC_IN, which
     * keeps the icon's shape and replaces its colours; an index with no tab, or a tab without an
     * icon, is skipped silently.
     */
    public final void tintIcon(int index, int colorRes) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);

        if (tab != null) {
            Drawable icon = tab.getIcon();
            if (icon != null) {
                icon.setColorFilter(getColor(colorRes), PorterDuff.Mode.SRC_IN);
            }
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the launch counter and the subscription check below read it.
        prefsManager = new FpsPrefs(getApplicationContext(), 13);
        // The permission request below takes its context and activity from this helper.
        permissionHelper = new HudController(getApplicationContext(), MainActivity.this, false);

        setContentView(R.layout.activity_main);
        Window window = getWindow();
        EdgeToEdge.enable(this);

        LinearLayout rootLayout = findViewById(R.id.root_layout);

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowStyleController = new WindowInsetsControllerCompat(window, decorView);

        // Both bars get the non-light appearance on every API level.
        windowStyleController.setAppearanceLightStatusBars(false);
        windowStyleController.setAppearanceLightNavigationBars(false);

        rootLayout.requestApplyInsets();

        AppBarLayout appBar = findViewById(R.id.topAppBar);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, new TopBarInsetsListener(3));

        // Ask for the notification permission on Android 13 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Any result but PERMISSION_GRANTED triggers the request. Request code 101
            // identifies this request when the result comes back.
            if (ContextCompat.checkSelfPermission(permissionHelper.context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(permissionHelper.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
            }
        }

        // Reads the stored count, 0 on first run, and writes it back plus one, so the first launch
        // stores 1; putInt takes the value before the key.
        prefsManager.putInt(prefsManager.prefs.getInt("LAUNCH_COUNT", 0) + 1, "LAUNCH_COUNT");

        loadingBar = findViewById(R.id.loading_main_fragment_linearbar);
        tabLayout = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        settingsButton = findViewById(R.id.settings_button);
        upgradeButton = findViewById(R.id.upgrade_button);
        settingsBadge = findViewById(R.id.settings_badge);
        upgradeBadge = findViewById(R.id.upgrade_badge);

        // Copies the configuration's layout direction onto the tabs and pager so both follow the
        // same direction in right-to-left locales.
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int layout = rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;

        tabLayout.setLayoutDirection(layout);
        pager.setLayoutDirection(layout);

        settingsButton.setOnClickListener(new SettingsClickListener(MainActivity.this, 0));
        upgradeButton.setOnClickListener(new SettingsClickListener(MainActivity.this, 1));

        // A missing KEY_SUBS reads as false, so the upgrade button shows until a subscription is
        // recorded; the badge is only touched when subscribed and otherwise keeps its layout
        // visibility.
        boolean subscribed = ((SharedPreferences) this.prefsManager.prefs).getBoolean("KEY_SUBS", false);
        this.upgradeButton.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        if (subscribed) {
            this.upgradeBadge.setVisibility(View.GONE);
        }

        // Mode 0 runs 50 ms later on mainHandler, while mode 1 is queued on the UI thread through
        // the decor view; both receive this activity.
        Runnable tintSelectedTab = new MainTask(MainActivity.this, defaultMode);
        mainHandler.postDelayed(tintSelectedTab, 50);

        View decor = getWindow().getDecorView();
        decor.post(new MainTask(MainActivity.this, 1));
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(MainActivity.this, 4));
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, including a MainTask that has
        // not run yet.
        mainHandler.removeCallbacksAndMessages(null);

        // Only a ready client gets endConnection; the holder is cleared either way so a later
        // destroy skips it.
        if (billingHolder != null) {
            BillingClient c = billingHolder.billingClient;
            if (c.isReady()) {
                c.endConnection();
            }
            billingHolder = null;
        }


        super.onDestroy();
    }



    @Override
    public final void onPause() {
        super.onPause();
        KindUtils.inForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        KindUtils.inForeground = true;
        boolean hudActive = this.permissionHelper.isHudActive();

        // The badge hides only when the HUD is active and HUD_ENABLED is true; if either is false
        // it shows, so it reappears when the HUD stopped while the activity was paused.
        if (hudActive && this.prefsManager.prefs.getBoolean("HUD_ENABLED", false)) {
            this.settingsBadge.setVisibility(View.INVISIBLE);
        } else {
            this.settingsBadge.setVisibility(View.VISIBLE);
        }

        // Rechecked on every resume so a subscription recorded while paused hides the upgrade
        // button without recreating the activity.
        boolean subscribed = ((SharedPreferences) this.prefsManager.prefs).getBoolean("KEY_SUBS", false);
        upgradeButton.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        if (subscribed) {
            upgradeBadge.setVisibility(View.GONE);
        }

    }
}
