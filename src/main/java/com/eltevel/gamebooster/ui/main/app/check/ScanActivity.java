/*
 * Runs the scan screen: it binds the result text views, applies edge-to-edge insets, starts a
 * Choreographer frame callback, picks and stores a performance level that decides how the confetti
 * effects run, listens for battery broadcasts and creates an ad loader. The lifecycle callbacks
 * keep these parts in step. onResume restarts the loader while no ad has loaded and runs the
 * effects only while the loader reports running; onPause stops the animators. onDestroy shuts down
 * the loader's executor and detaches the ad listener, then unregisters the receiver and releases
 * the effects and frame callback.
 */
package com.eltevel.gamebooster.ui.main.app.check;

import android.app.ActivityManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import unnamed.BackPressCallback;
import unnamed.BatteryReceiver;
import unnamed.ConfettiAnimator;
import unnamed.ConfettiDrawable;
import unnamed.FpsCounterCallback;
import unnamed.FpsPrefs;
import unnamed.PerfLevels;
import unnamed.ScanActivityClickListener;
import unnamed.ScanAnalysisListener;
import unnamed.ServiceController;
import unnamed.TaskRunner;

@SuppressWarnings({"FieldCanBeLocal", "deprecation"})
public class ScanActivity extends AppCompatActivity {
    public static final int defaultPerfLevel = 0;

    public FrameLayout analyseContainer;
    public NestedScrollView nestedScroll;
    public ServiceController adLoader;
    public TextView memoryText;
    public TextView freeMemoryText;
    public Toolbar toolbar;
    public TextView hudText;
    public TextView fpsText;
    public TextView pingText;
    public View rootLayout;
    public ConfettiAnimator visualEffects;
    public View glowLayer;
    public LevelPlayInterstitialAd interstitialAd = null;
    public boolean adLoaded = false;
    // Starts true, is cleared in onPause and onDestroy and set again in onResume.
    public boolean isActive = true;
    public TextView storageText;
    public boolean adShown = false;
    public TextView cleaningAppText;
    public CoordinatorLayout successLayout;
    public LinearLayout boostScreenLayout;
    public View particleLayer;
    public FpsPrefs prefsManager;
    public FpsCounterCallback frameCallback;
    public Window window;
    public BatteryReceiver batteryReceiver;
    public TextView batteryLevelText;
    public TextView batteryHealthText;
    public TextView batteryTempText;
    public TextView stabilityText;
    public TextView dnsText;
    public TextView networkText;
    public TextView notificationText;

    public TextView deviceText;
    public TextView systemText;
    public TextView displayText;
    public TextView cpuText;
    public TextView thermalText;

    public TextView powerText;
    public boolean isScanning;

    // A null view is ignored; a null, empty or whitespace-only value shows the analyze_value_nc
    // string instead, so "  " gets the placeholder while " 3 GB" is set as given, spaces kept.
    public static void setTextOrPlaceholder(TextView view, String value) {
        if (view == null) return;
        if (value == null || value.trim().length() == 0) {
            view.setText(R.string.analyze_value_nc);
        } else {
            view.setText(value);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        prefsManager = new FpsPrefs(getApplicationContext(), 13);

        nestedScroll = findViewById(R.id.nested_scroll);
        successLayout = findViewById(R.id.success_start_to_game);
        analyseContainer = findViewById(R.id.analyse_container);

        cleaningAppText = findViewById(R.id.cleaning_app);
        // Keeps long app names on one line, cut with an ellipsis at the end instead of wrapping.
        cleaningAppText.setSingleLine(true);
        cleaningAppText.setMaxLines(1);
        cleaningAppText.setEllipsize(TextUtils.TruncateAt.END);

        boostScreenLayout = findViewById(R.id.layout_of_boost_screen);
        batteryHealthText = findViewById(R.id.battery_health);
        batteryLevelText = findViewById(R.id.battery_level);
        batteryTempText = findViewById(R.id.battery_temperature);
        freeMemoryText = findViewById(R.id.free_memory);
        fpsText = findViewById(R.id.text_fps);
        pingText = findViewById(R.id.ping_text);

        deviceText = findViewById(R.id.extra_check_device);
        systemText = findViewById(R.id.extra_check_system);
        displayText = findViewById(R.id.extra_check_display);
        cpuText = findViewById(R.id.extra_check_cpu);
        thermalText = findViewById(R.id.extra_check_thermal);
        powerText = findViewById(R.id.extra_check_power);

        memoryText = findViewById(R.id.extra_check_memory);
        storageText = findViewById(R.id.extra_check_storage);

        networkText = findViewById(R.id.extra_check_network);
        dnsText = findViewById(R.id.extra_check_dns);
        stabilityText = findViewById(R.id.extra_check_stability);

        hudText = findViewById(R.id.extra_check_hud);
        notificationText = findViewById(R.id.extra_check_notification);

        toolbar = findViewById(R.id.topAppBar);
        rootLayout = findViewById(R.id.root_layout);

        glowLayer = findViewById(R.id.glow_layer);
        particleLayer = findViewById(R.id.particle_layer);

        // The toolbar must be the support action bar before the navigation click listener below is
        // attached to it.
        setSupportActionBar(toolbar);

        window = getWindow();
        EdgeToEdge.enable(this);

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowStyleController = WindowCompat.getInsetsController(window, decorView);

        windowStyleController.setAppearanceLightStatusBars(false);
        windowStyleController.setAppearanceLightNavigationBars(false);

        // The sides and bottom take the system bars' insets; the app bar takes the top.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Returning the insets unconsumed lets child views still receive them.
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            return insets;
        });
        rootLayout.requestApplyInsets();

        toolbar.setNavigationOnClickListener(new ScanActivityClickListener(ScanActivity.this, 2));

        AppBarLayout appBar = findViewById(R.id.topbar);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, (v, insets) -> {
            // Keeps the current left, right and bottom padding and replaces only the top with the
            // system bars' top inset.
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });

        // The count and last frame time sit in one-element arrays so FpsCounterCallback gets
        // mutable holders it shares with this method; uptimeMillis does not advance during deep
        // sleep.
        long startTime = SystemClock.uptimeMillis();
        int[] frameCount = new int[]{0};
        long[] lastFrameTime = new long[]{0};
        frameCallback = new FpsCounterCallback(this, lastFrameTime, frameCount, startTime, 1);
        // Posted once here and removed in onDestroy.
        Choreographer.getInstance().postFrameCallback(frameCallback);

        FpsPrefs prefs = this.prefsManager;
        boolean subscribed = ((SharedPreferences) prefs.prefs).getBoolean("KEY_SUBS", false);

        String storedLevel = prefs.prefs.getString("perf_level", null);
        int perfLevel;
        // Use the stored performance level, or pick one from the device's memory and cores
        levelResolved: {
            // A stored string that PerfLevels.parse accepts ends the block at once and is not
            // written again; one it rejects with IllegalArgumentException falls through to
            // detection as if nothing were stored.
            if (storedLevel != null) {
                try {
                    perfLevel = PerfLevels.parse(storedLevel);
                    break levelResolved;
                } catch (IllegalArgumentException ignored) {
                }
            }

            try {
                ActivityManager activityManager = (ActivityManager) this.getSystemService("activity");
                boolean lowRam = activityManager.isLowRamDevice();

                // Low-RAM devices and API levels below 26 skip the memory check and get level 3.
                if (!lowRam && Build.VERSION.SDK_INT >= 26) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // totalMem is in bytes, so this gives MiB: 8589934592 bytes becomes 8192,
                    // which with more than 4 cores gives level 1; 5120 with 8 cores gives 2; 6144
                    // with exactly 4 cores gives 3, since more than 4 cores are required.
                    long totalMemMb = memoryInfo.totalMem / 1048576L;
                    int processors = Runtime.getRuntime().availableProcessors();
                    if (totalMemMb >= 4096L && processors > 4) {
                        if (totalMemMb >= 6144L) {
                            perfLevel = 1;
                        } else {
                            perfLevel = 2;
                        }
                    } else {
                        perfLevel = 3;
                    }
                } else {
                    perfLevel = 3;
                }
            } catch (Exception e) {
                // Any failure while reading memory or cores falls back to level 1, the same level
                // as a device with at least 6144 MiB.
                perfLevel = 1;
            }

            // Only a detected level is written, so detection runs again only when the preference
            // is missing or unparsable.
            prefs.putString("perf_level", PerfLevels.format(perfLevel));
        }

        ConfettiAnimator effects = new ConfettiAnimator();
        // Level 0 keeps the animator's default mode; any other level becomes its mode.
        if (perfLevel != 0) {
            effects.mode = perfLevel;
        }

        // Only level 1 turns the effects on; levels 2 and 3 set the mode but leave enabled false.
        effects.enabled = perfLevel == 1;
        View anchor = glowLayer;
        effects.anchorView = anchor;
        // The glow drawable is installed only when the layout has a glow layer.
        if (anchor != null) {
            anchor.setLayerType(View.LAYER_TYPE_NONE, null);
            effects.anchorView.setBackground(new ConfettiDrawable(effects));
        }

        effects.attachTo(particleLayer);
        visualEffects = effects;

        BatteryReceiver receiver = new BatteryReceiver(this);
        batteryReceiver = receiver;
        // The registered flag lets onDestroy unregister only a receiver this method registered,
        // and only once.
        this.registerReceiver(receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        receiver.registered = true;

        // The listener gets the subscription state; the ready task is queued only for users
        // without KEY_SUBS while no ad has loaded.
        adLoader = new ServiceController(getApplicationContext(), null, 2, new ScanAnalysisListener(ScanActivity.this, subscribed), null);
        if (!adLoaded && !subscribed) {
            App.instance.runWhenReady(this, new TaskRunner(ScanActivity.this, 4));
        }

        findViewById(R.id.share_action_boost).setOnClickListener(new ScanActivityClickListener(ScanActivity.this, 0));
        findViewById(R.id.boost_info_1).setOnClickListener(new ScanActivityClickListener(ScanActivity.this, 1));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(ScanActivity.this, 5));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so any code that checks it sees the activity as inactive
        // from here on.
        isActive = false;

        if (adLoader != null) {
            // running is cleared first; shutdownNow interrupts running tasks and drops queued
            // ones, and is skipped when there is no executor or it is already shut down.
            adLoader.running = false;
            if (adLoader.executor != null && !adLoader.executor.isShutdown()) {
                adLoader.executor.shutdownNow();
            }
        }

        if (interstitialAd != null) {
            // Removing the listener stops later ad events from reaching it once the activity is
            // gone.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }

        if (batteryReceiver != null && batteryReceiver.registered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is ignored and the flag is cleared anyway.
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            batteryReceiver.registered = false;
        }

        if (visualEffects != null) {
            visualEffects.release();
            visualEffects = null;
        }

        if (frameCallback != null) {
            // Removing the callback stops further frames from reaching it after destroy; the field
            // is nulled so a repeat call skips this step.
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            frameCallback = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isActive = false;
        if (visualEffects != null) {
            // Only the animators stop here; the ad loader and the frame callback keep running
            // while paused.
            visualEffects.stopAnimators();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isActive = true;

        // The loader is restarted only when no ad has loaded and it is not already running.
        if (!adLoaded && adLoader != null && !adLoader.running) {
            adLoader.start();
        }

        // The effects follow the loader's running flag: they start only while it is running and
        // are stopped otherwise.
        if (adLoader != null && adLoader.running) {
            if (visualEffects != null) {
                visualEffects.start();
            }
        } else {
            if (visualEffects != null) {
                visualEffects.stopAnimators();
            }
        }
    }
}
