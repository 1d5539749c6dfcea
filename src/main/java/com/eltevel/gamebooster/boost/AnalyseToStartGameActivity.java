/*
 * Prepares a chosen game for launch: it shows the game's icon and label, runs a background scan
 * that pings a host ten times and reads free storage, then reveals a results panel with battery
 * readings and a button that starts the game. For users without the subscription flag, an
 * interstitial ad is shown either after the scan or before the launch. The ad's dismiss callback
 * finishes whichever step pendingAction names, and actionPending makes the play button skip the ad
 * once one has been shown. An FPS switch starts or stops FpsService; turning it on needs the
 * overlay permission and, for non-subscribers, a rewarded ad or an upgrade. Every programmatic
 * setChecked on that switch is wrapped in suppressFpsToggle so its listener ignores it. The frame
 * callback measures frame rate only between onResume and onPause.
 */
package com.eltevel.gamebooster.boost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Choreographer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.x0_2;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.slider.Slider;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.inappbilling.UpgradeSubsActivity;
import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.service.GameAIService;

import java.net.UnknownHostException;

import ping.PingClient;

import pingresult.PingResult;

import listeners.SliderChangeListener;

import preferences.AppPrefs;

import preferences.PrefKey;

public class AnalyseToStartGameActivity extends AppCompatActivity {
    TextView boostedTitleView;
    TextView freeMemoryView;
    ImageView boostingIcon;
    LinearLayout boostLayout;
    ProgressBar loadProgress;
    TextView cleaningText;
    /**
     * Set to true only around programmatic setChecked calls on fpsSwitch. While it is set, the
     * switch listener returns at once, so restoring state from prefs or after a reward neither
     * starts services nor opens dialogs.
     */
    boolean suppressFpsToggle = false;
    AppPrefs prefs;
    x0_2 fpsSwitch;
    BatteryReceiver batteryReceiver;
    TextView batteryTempView;
    ScrollView successScrollView;
    TextView batteryHealthView;
    TextView batteryLevelView;
    private ReviewManager reviewManager;
    /**
     * Tracks whether the activity is in the foreground: it is cleared in onPause and onDestroy and
     * set in onResume. Ads are shown only while it is true; otherwise the results panel or the
     * game launch happen directly.
     */
    private boolean resumed = true;
    private InterstitialAd interstitialAd;
    String gamePackage;
    TextView currentSpText;
    Slider textSizeSlider;
    ImageView boostedIcon;
    TextView pingTextView;
    PingScanTask pingTask;
    /**
     * Set when the scan finishes, so onResume does not try to run the single-use AsyncTask again.
     */
    private boolean pingDone = false;
    TextView fpsTextView;
    /**
     * Created in onCreate, posted to the Choreographer in onResume and removed in onPause.
     */
    private Choreographer.FrameCallback frameCallback;
    /**
     * Frame timestamp in nanoseconds from the previous doFrame call. A value of 0 means there is
     * no previous frame, so the next frame is only recorded, not measured.
     */
    long lastFrameTime;
    /**
     * Counts measured frames; the FPS text refreshes when the count reaches 1000 and then resets
     * to 0. Starting at 888, the first refresh comes after 112 measured frames, and each later one
     * after 1000.
     */
    int frameCounter = 888;
    private RewardedAd rewardedAd;
    AppCompatButton playButton;
    /**
     * Read only by the interstitial dismiss callback. It is set just before each show, so the
     * callback acts on the most recent request.
     */
    int pendingAction = 0;
    // = 0 show popup success
    // = 1 move to next activity
    boolean actionPending = false;
    /**
     * Copies of the scan results kept while the interstitial covers the screen; the dismiss
     * callback for pendingAction 0 writes them into the result views. They stay "-" unless the
     * scan ended by showing an ad.
     */
    String freeSpaceText = "-";
    String pingSummaryText = "-";
    /**
     * True from the scan's onPreExecute until onPostExecute, and the back button is refused
     * meanwhile.
     */
    boolean busy = false;

    @Override
    public void onBackPressed() {
        if (busy) {
            Toast.makeText(getApplicationContext(), "Please wait while the process continues.", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Updates the size label from the slider's current value and stores f truncated to an int
     * under the FPS text size key, so 21.6 is saved as 21. The boolean argument is not read.
     */
    public static void applyTextSize(AnalyseToStartGameActivity analyseToStartGameActivity, Slider slider, float f, boolean z) {
        analyseToStartGameActivity.currentSpText.setText(((int) slider.getValue()) + " sp");
        analyseToStartGameActivity.prefs.putInt(PrefKey.CURRENT_FPS_THEME_TEXT_SIZE.getKey(), (int) f);
    }

    /**
     * When the user taps OK, opens the system overlay-permission screen for the package named in
     * the URI, using request code 1234. The dialog can also be dismissed without doing so.
     */
    private void showOverlayPermissionDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_draw_other_screen);
        dialog.setCancelable(true);
        ((Button) dialog.findViewById(R.id.ok_go_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyseToStartGameActivity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.eltevel.gamebooster")), 1234);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Offers the FPS monitor to users without the subscription flag. A rewarded ad is loaded each
     * time the dialog is built: the watch button becomes visible when it arrives and is hidden if
     * loading fails. The buy button opens UpgradeSubsActivity with type "direct".
     */
    private void showUpgradeDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.setCancelable(true);
        TextView textView = (TextView) dialog.findViewById(R.id.progress_info);
        ((TextView) dialog.findViewById(R.id.progress_name)).setText(getString(R.string.fps_monitor));
        textView.setText(getString(R.string.fps_info_ad));
        ((AppCompatButton) dialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        final AppCompatButton appCompatButton = (AppCompatButton) dialog.findViewById(R.id.watch_ad);
        AppCompatButton appCompatButton2 = (AppCompatButton) dialog.findViewById(R.id.buy);
        final CardView cardView = (CardView) dialog.findViewById(R.id.ad_loading_card);
        // Subscribers get the FPS service started straight away, with FPS_STATUS stored as true,
        // instead of being offered an ad.
        if (this.prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
            // From API 26 the service is started with startForegroundService; older versions use
            // startService.
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getContext().startForegroundService(new Intent(dialog.getContext(), FpsService.class));
            } else {
                dialog.getContext().startService(new Intent(dialog.getContext(), FpsService.class));
            }
            this.prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), true);
            dialog.cancel();
        } else {
            RewardedAd.load(this, "REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    AnalyseToStartGameActivity.this.rewardedAd = rewardedAd;

                    cardView.setVisibility(View.GONE);
                    appCompatButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure the ad reference and the info text are cleared, leaving the close
                    // and buy buttons.
                    AnalyseToStartGameActivity.this.rewardedAd = null;

                    cardView.setVisibility(View.GONE);
                    appCompatButton.setVisibility(View.GONE);
                    textView.setText(" ");
                }
            });
        }
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the ad has loaded do nothing.
                if (AnalyseToStartGameActivity.this.rewardedAd != null) {
                    dialog.cancel();
                    if (AnalyseToStartGameActivity.this.rewardedAd != null) {
                        AnalyseToStartGameActivity.this.rewardedAd.show(AnalyseToStartGameActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // The service starts only after the reward is earned, so closing
                                // the ad early leaves the FPS monitor off.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    dialog.getContext().startForegroundService(new Intent(dialog.getContext(), FpsService.class));
                                } else {
                                    dialog.getContext().startService(new Intent(dialog.getContext(), FpsService.class));
                                }
                                // The switch is checked under suppressFpsToggle, so the listener
                                // neither re-checks the overlay permission nor reopens this
                                // dialog.
                                AnalyseToStartGameActivity.this.suppressFpsToggle = true;
                                AnalyseToStartGameActivity.this.fpsSwitch.setChecked(true);
                                AnalyseToStartGameActivity.this.suppressFpsToggle = false;
                                AnalyseToStartGameActivity.this.prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), true);
                                dialog.cancel();
                            }
                        });
                    }
                }
            }
        });
        appCompatButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalyseToStartGameActivity.this.getApplicationContext(), UpgradeSubsActivity.class);
                intent.putExtra("type", "direct");
                AnalyseToStartGameActivity.this.startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * Looks up the view fields. It must run after setContentView and before any code that touches
     * these fields.
     */
    private void bindViews() {
        cleaningText = (TextView) findViewById(R.id.cleaning_app);
        fpsSwitch = (x0_2) findViewById(R.id.swtch_fps_boost);
        textSizeSlider = (Slider) findViewById(R.id.textsize_current_seekbar_boost);
        currentSpText = (TextView) findViewById(R.id.textsize_current_text_boost);
        boostLayout = (LinearLayout) findViewById(R.id.boost_layout);
        successScrollView = (ScrollView) findViewById(R.id.succes_boost_to_game);
        boostedIcon = (ImageView) findViewById(R.id.boosted_game_icon232);
        boostedTitleView = (TextView) findViewById(R.id.boosted_game_title232);
        batteryHealthView = (TextView) findViewById(R.id.battery_health);
        batteryLevelView = (TextView) findViewById(R.id.battery_level);
        batteryTempView = (TextView) findViewById(R.id.battery_temperature);
        freeMemoryView = (TextView) findViewById(R.id.free_memory);
        fpsTextView = (TextView) findViewById(R.id.text_fps);
        pingTextView = (TextView) findViewById(R.id.ping_text);
        playButton = (AppCompatButton) findViewById(R.id.play_game_button);
        loadProgress = (ProgressBar) findViewById(R.id.progress_load);
        boostingIcon = (ImageView) findViewById(R.id.boosting_game_icon);
    }

    public void showInfoDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.info_dialog);
        dialog.setCancelable(true);
        ((Button) dialog.findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Asks the Play review API for review info and launches the in-app review flow only if that
     * request succeeds. The flow's outcome is ignored, and failures stay silent.
     */
    public void requestReview() {
        this.reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(this, (ReviewInfo) task.getResult()).addOnCompleteListener(task2 -> {
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_analyse_to_start_game);
        // 1 locks the screen to portrait.
        setRequestedOrientation(1);
        bindViews();
        prefs = new AppPrefs(this);
        reviewManager = ReviewManagerFactory.create(this);
        // Restores the FPS switch and the text size from prefs, defaulting to off and 18 sp. These
        // setChecked calls run before the switch listener is attached, so they trigger nothing.
        fpsSwitch.setChecked(prefs.getBoolean(PrefKey.FPS_STATUS.getKey(), false));
        textSizeSlider.setValue(prefs.getInt(PrefKey.CURRENT_FPS_THEME_TEXT_SIZE.getKey(), 18));
        currentSpText.setText(prefs.getInt(PrefKey.CURRENT_FPS_THEME_TEXT_SIZE.getKey(), 18) + " sp");
        frameCallback = new FpsFrameCallback(this);

        // BATTERY_CHANGED is a sticky broadcast, so the receiver fires at once with the current
        // battery state as well as on later changes. It is unregistered in onDestroy.
        registerReceiver(batteryReceiver = new BatteryReceiver(), new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        findViewById(R.id.boost_info).setOnClickListener(view -> {
            showInfoDialog();
        });

        // The game's package name from the launching intent; if it is null, the play button does
        // nothing.
        gamePackage = getIntent().getStringExtra("packKey");


        // Every path here either launches the game or shows an error, and then finishes the
        // activity, with one exception. A non-subscriber with a loaded interstitial, no ad shown
        // yet and the activity resumed sees the ad first, and the launch then runs from its
        // dismiss callback.
        playButton.setOnClickListener(view -> {
            if (gamePackage != null) {
                if (!prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
                    // Once an interstitial has been shown on this screen, the next tap launches
                    // without another ad.
                    if (actionPending) {
                        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(gamePackage);
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity; the activity then shows an error and
                        // closes.
                        if (launchIntentForPackage == null) {
                            Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                        // With real-time boost on, the game's package is stored under CURENT_GAME
                        // and GameAIService is started before the game.
                        if (this.prefs.getBoolean(PrefKey.KEY_REAL_TIME_BOOST.getKey(), false)) {
                            prefs.putString(PrefKey.CURENT_GAME.getKey(), gamePackage);
                            startService(new Intent(getApplicationContext(), GameAIService.class));
                        }
                        startActivity(launchIntentForPackage);
                        finish();
                        return;
                    } else if (interstitialAd == null) {
                        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(gamePackage);
                        if (launchIntentForPackage == null) {
                            Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                        if (this.prefs.getBoolean(PrefKey.KEY_REAL_TIME_BOOST.getKey(), false)) {
                            prefs.putString(PrefKey.CURENT_GAME.getKey(), gamePackage);
                            startService(new Intent(getApplicationContext(), GameAIService.class));
                        }
                        startActivity(launchIntentForPackage);
                        finish();
                        return;
                    } else if (resumed) {
                        pendingAction = 1;
                        actionPending = true;
                        interstitialAd.show(AnalyseToStartGameActivity.this);
                        return;
                    } else {
                        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(gamePackage);
                        if (launchIntentForPackage == null) {
                            Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                        if (this.prefs.getBoolean(PrefKey.KEY_REAL_TIME_BOOST.getKey(), false)) {
                            prefs.putString(PrefKey.CURENT_GAME.getKey(), gamePackage);
                            Intent i = new Intent(getApplicationContext(), GameAIService.class);
                            startService(i);
                        }
                        startActivity(launchIntentForPackage);
                        finish();
                        return;
                    }
                } else {
                    // no adds
                    Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(gamePackage);
                    if (launchIntentForPackage == null) {
                        Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                    if (this.prefs.getBoolean(PrefKey.KEY_REAL_TIME_BOOST.getKey(), false)) {
                        prefs.putString(PrefKey.CURENT_GAME.getKey(), gamePackage);
                        startService(new Intent(getApplicationContext(), GameAIService.class));
                    }
                    startActivity(launchIntentForPackage);
                    finish();
                    return;
                }
            }
        });
        textSizeSlider.addOnChangeListener(new SliderChangeListener(this));

        TextView tv = (TextView) findViewById(R.id.boosting_game_title);
        // This runs on the main thread during onCreate, so runOnUiThread executes the block at
        // once. If the package lookup fails, any views not yet set keep their layout values.
        runOnUiThread(() -> {
            try {
                Drawable drawable = null;
                PackageManager packageManager = getPackageManager();
                drawable = packageManager.getApplicationIcon(gamePackage);
                boostingIcon.setImageDrawable(drawable);
                boostedIcon.setImageDrawable(drawable);
                tv.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(gamePackage, android.content.pm.PackageManager.GET_META_DATA)));
                boostedTitleView.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(gamePackage, android.content.pm.PackageManager.GET_META_DATA)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        // The interstitial is loaded only for users without the subscription flag. It arrives
        // asynchronously, so whether the scan result or the play tap shows it depends on when
        // loading finishes.
        if (!prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
            InterstitialAd.load(this, "INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd2) {
                    interstitialAd = interstitialAd2;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // pendingAction 0 is the scan result: the saved texts fill the views,
                            // and the progress bar gives way to the results panel.
                            if (pendingAction == 0) {
                                freeMemoryView.setText(freeSpaceText);
                                pingTextView.setText(pingSummaryText);
                                loadProgress.setVisibility(View.GONE);
                                successScrollView.setVisibility(View.VISIBLE);
                            } else if (pendingAction == 1) {
                                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(gamePackage);
                                if (launchIntentForPackage == null) {
                                    Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                                launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                                if (AnalyseToStartGameActivity.this.prefs.getBoolean(PrefKey.KEY_REAL_TIME_BOOST.getKey(), false)) {
                                    prefs.putString(PrefKey.CURENT_GAME.getKey(), gamePackage);
                                    Intent i = new Intent(getApplicationContext(), GameAIService.class);

                                    startService(i);
                                }
                                startActivity(launchIntentForPackage);
                                finish();
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Continues as if the ad had been dismissed.
                            onAdDismissedFullScreenContent();
                        }

                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves interstitialAd null, so both the scan result and the
                    // play button take their no-ad paths.
                    interstitialAd = null;
                }
            });
        }
        // The overlay permission is checked first for both directions of the toggle. Without it,
        // even unchecking opens the permission dialog and forces the switch and FPS_STATUS off.
        fpsSwitch.setOnCheckedChangeListener((compoundButton, z) -> {
            if (suppressFpsToggle) return;
            int i = Build.VERSION.SDK_INT;
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                showOverlayPermissionDialog();
                prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), false);
                // unchecking must not re-enter this listener and open the dialog twice
                suppressFpsToggle = true;
                fpsSwitch.setChecked(false);
                suppressFpsToggle = false;
            } else if (z) {
                if (prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
                    if (i >= 26) {
                        startForegroundService(new Intent(getApplicationContext(), FpsService.class));
                    } else {
                        startService(new Intent(getApplicationContext(), FpsService.class));
                    }
                    prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), true);
                    return;
                }
                // Non-subscribers cannot turn the monitor on here: the stored state and the switch
                // are reset, and the upgrade dialog takes over. This setChecked(false) is not
                // wrapped in suppressFpsToggle, so the listener runs again with false and takes
                // the stop branch before the dialog opens.
                prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), false);
                fpsSwitch.setChecked(false);
                showUpgradeDialog();
            } else {
                // Unchecking stops FpsService and records the off state.
                stopService(new Intent(getApplicationContext(), FpsService.class));
                prefs.putBoolean(PrefKey.FPS_STATUS.getKey(), false);
            }
        });

        // The task is created here but started in onResume; an AsyncTask instance can run only
        // once.
        pingTask = new PingScanTask();
    }

    @Override
    protected void onDestroy() {
        // Cleared so that later callbacks take their no-ad paths.
        resumed = false;
        if (prefs != null) {
            prefs = null;
        }
        // Only a running task is cancelled. cancel(true) interrupts its sleep, and the ping loop
        // stops at its next isCancelled check.
        if (pingTask.getStatus() == AsyncTask.Status.RUNNING) {
            pingTask.cancel(true);
            pingTask = null;
        }
        try {
            if (batteryReceiver != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, and that case is ignored.
                    unregisterReceiver(batteryReceiver);
                } catch (IllegalArgumentException e) {
                }
                batteryReceiver = null;
            }
        } catch (IllegalArgumentException e) {
        }
        if (interstitialAd != null)
            interstitialAd = null;
        if (rewardedAd != null)
            rewardedAd = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Stops frame measurement while the activity is hidden; onResume posts the callback again.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        try {
            // execute throws IllegalStateException if this task instance has already been started,
            // which happens when the activity resumes again before the scan ends; the catch
            // swallows it.
            if (!pingDone)
                pingTask.execute();
        } catch (Exception ignored) {
        }

        // Re-syncs the switch with the stored FPS state without firing its listener, since the
        // reward flow can change the state while the activity is paused behind the ad.
        boolean fpsOn = prefs.getBoolean(PrefKey.FPS_STATUS.getKey(), false);
        suppressFpsToggle = true;
        fpsSwitch.setChecked(fpsOn);
        suppressFpsToggle = false;
        // Zeroing lastFrameTime makes the first frame after resuming a baseline only, so the
        // paused time is never measured as one frame interval.
        lastFrameTime = 0;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }
    /**
     * Updates the temperature, level and health views from each BATTERY_CHANGED broadcast. It is
     * registered without a handler, so it runs on the main thread.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        int health = 1;
        int level = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. A health of 0, or any code outside 1 to 7, matches no case
            // and leaves the health text empty.
            health = intent.getIntExtra("health", 0);
            level = intent.getIntExtra("level", 0);
            int i = intent.getIntExtra("temperature", 0);
            // The temperature extra is in tenths of a degree, so 315 is shown as 31.5 followed by
            // the character with code 176.
            batteryTempView.setText((i / 10.0f) + Character.toString((char) 176));
            batteryHealthView.setText("");
            // The raw level extra is shown with a percent sign and the scale extra is not read, so
            // 57 shows as "57%".
            batteryLevelView.setText(level + "%");
            String str = "";
            switch (health) {
                case 1:
                    // HEALTH_UNKNOWN
                    str = "Unknown";
                    break;
                case 2:
                    // HEALTH_GOOD
                    str = "Good";
                    break;
                case 3:
                    // HEALTH_OVERHEAT
                    str = "OverHeat";
                    break;
                case 4:
                    // HEALTH_DEAD
                    str = "Dead";
                    break;
                case 5:
                    // HEALTH_OVER_VOLTAGE
                    str = "Over voltage";
                    break;
                case 6:
                    // HEALTH_UNSPECIFIED_FAILURE
                    str = "U-Failure";
                    break;
                case 7:
                    // HEALTH_COLD
                    str = "Cold";
                    break;
            }
            batteryHealthView.setText(str);
        }
    }
    /**
     * Runs the scan off the main thread: first the pings, then free external storage, reporting
     * each step to cleaningText through publishProgress. Its freeSpaceText field hides the
     * activity's field of the same name, so onPostExecute reaches the outer one through
     * AnalyseToStartGameActivity.this.
     */
    private class PingScanTask extends AsyncTask<Void, String, Void> {
        String freeSpaceText = " ";
        String pingSummary = " ";
        float totalPing = 0;
        int okPings = 0;



        /**
         * Returns true only when an active network exists and is connected; it does not check that
         * the ping host is reachable.
         */
        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            if (isNetworkAvailable(getApplicationContext())) {
                // The total is averaged over the successful pings. For example, 350 ms over ten
                // pings shows "35ms".
                for (int i = 1; i <= 10; i++) {
                    if (isCancelled())
                        break;
                    try {
                        // Each attempt allows one second. Only UnknownHostException is handled
                        // here, and a failed attempt adds to neither the total nor okPings.
                        PingResult r = PingClient.forHost("google.com").setTimeout(1000).ping();
                        totalPing += r.getTimeMs();
                        okPings++;
                        // Attempt 3 at 42.4 ms, for example, shows "#3 <label>: 42ms".
                        publishProgress("#" + i + " " + getString(R.string.ping_calc) + ": " + String.format("%.0f", r.getTimeMs()) + "ms");
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        publishProgress(getString(R.string.ping_n_calc));
                    }
                    try {
                        // A 400 ms gap between attempts, so even ten instant replies take about
                        // four seconds.
                        Thread.sleep(400);
                    } catch (InterruptedException ignored) {
                    }
                }
                // Ends the ping phase with the plain label before the average is computed.
                // Math.max(okPings, 1) keeps the division defined when no ping succeeds, giving
                // "0ms".
                publishProgress(getString(R.string.ping_calc));

                // calculați media
                pingSummary = String.format("%.0f", totalPing / Math.max(okPings, 1)) + "ms";
            } else {
                // cand internet nu este disponibil
                pingSummary = "N/C";
                // Without a network no ping is tried, and the summary shown later is "N/C".
                publishProgress("No-connection");
            }

            // scan stocare
            try {
                publishProgress("Scanning storage");
                // Reads the free space of the primary external storage volume before a 1500 ms
                // pause. formatFileSize then turns the byte count into a short string with a unit,
                // such as "2.50 GB".
                long free = Environment.getExternalStorageDirectory().getFreeSpace();
                Thread.sleep(1500);
                freeSpaceText = Formatter.formatFileSize(getApplicationContext(), free);
                publishProgress("Scanning storage... " + freeSpaceText + " is empty.");
            } catch (InterruptedException e) {
                publishProgress("Scanning storage...");
                long free = Environment.getExternalStorageDirectory().getFreeSpace();
                freeSpaceText = Formatter.formatFileSize(getApplicationContext(), free);
                publishProgress("Scanning storage... " + freeSpaceText + " is empty.");
                throw new RuntimeException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            busy = false;
            pingDone = true;
            // busy and pingDone are reset first, but a finishing activity gets no UI update.
            if (isFinishing())
                return;
            if (!prefs.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
                if (interstitialAd != null) {
                    if (resumed) {
                        AnalyseToStartGameActivity.this.freeSpaceText = freeSpaceText;
                        pingSummaryText = pingSummary;
                        pendingAction = 0;
                        actionPending = true;
                        // The progress bar stays visible behind the ad until the dismiss callback
                        // hides it.
                        boostLayout.setVisibility(View.GONE);
                        boostingIcon.setVisibility(View.GONE);
                        interstitialAd.show(AnalyseToStartGameActivity.this);
                    } else {
                        freeMemoryView.setText(freeSpaceText);
                        pingTextView.setText(pingSummary);
                        boostLayout.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        boostingIcon.setVisibility(View.GONE);
                        successScrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    requestReview();
                    freeMemoryView.setText(freeSpaceText);
                    pingTextView.setText(pingSummary);
                    boostLayout.setVisibility(View.GONE);
                    loadProgress.setVisibility(View.GONE);
                    boostingIcon.setVisibility(View.GONE);
                    successScrollView.setVisibility(View.VISIBLE);
                }
            } else {
                requestReview();
                freeMemoryView.setText(freeSpaceText);
                pingTextView.setText(pingSummary);
                boostLayout.setVisibility(View.GONE);
                loadProgress.setVisibility(View.GONE);
                boostingIcon.setVisibility(View.GONE);
                successScrollView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            ((TextView) cleaningText).setText(strArr[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the working layout and sets busy before doInBackground starts.
            boostLayout.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.VISIBLE);
            boostingIcon.setVisibility(View.VISIBLE);
            busy = true;
        }
    }
}
