/*
 * Shows a recommended graphics preset for the device. On creation it either displays a profile
 * cached by GfxProfileManager or runs a GfxAnalyzer check. It switches among three panels:
 * loading, result and error. startTest resets the loading panel and per-run state, then hands a
 * GfxCheckListener to the analyzer. showResult fills the result panel and builds one card per
 * setting row; when conditionData is set and hasCondition is true, it also scores the device's
 * current condition from 0 to 100 and compares that with the score saved from an earlier run.
 * Fields are public, and helper listener and runnable objects are constructed with the activity
 * instance; for non-subscribers an interstitial is requested through App.runWhenReady.
 */
package com.eltevel.gamebooster.ui.gfx;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.List;
import java.util.Locale;

import unnamed.ShellLog;
import unnamed.ActionClickListener;
import unnamed.ReadyRunnable;
import unnamed.StringUtils;
import unnamed.ProgressUpdateListener;
import unnamed.GfxCheckListener;
import unnamed.ValueCallback;
import unnamed.FpsPrefs;
import unnamed.GfxAnalyzer;
import unnamed.GfxPresetProfile;
import unnamed.SettingRow;
import unnamed.GraphicsResult;
import unnamed.GfxProfileManager;

public class GfxProfileActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    public MaterialTextView deviceNameText;
    public MaterialTextView presetNameText;
    public MaterialTextView scoreText;
    public MaterialTextView summaryText;

    public MaterialTextView graphicsQualityText;
    public MaterialTextView fpsTargetText;
    public MaterialTextView batteryModeText;
    public MaterialTextView thermalRiskText;

    public MaterialCardView gfxConditionCard;
    public MaterialTextView gfxConditionTitleText;
    public MaterialTextView gfxConditionScoreText;
    public MaterialTextView gfxConditionTrendText;
    public MaterialTextView gfxConditionReasonText;

    public MaterialTextView manualSettingsTitle;
    public MaterialTextView manualSettingsSubtitle;

    public MaterialTextView errorMessageText;

    public LinearLayout resultRoot;
    public LinearLayout loadingRoot;
    public LinearLayout errorRoot;

    public MaterialTextView loadingOperationTitleText;
    public MaterialTextView loadingOperationSubtitleText;
    public MaterialTextView loadingStageText;
    public MaterialTextView loadingProgressNumberText;
    public LinearProgressIndicator loadingLinearProgress;
    public MaterialTextView loadingActiveComponentText;
    public MaterialTextView loadingDeviceLabelText;
    public MaterialTextView loadingDeviceResultText;
    public MaterialTextView loadingReadyText;

    public LinearLayout settingsContainer;

    public MaterialButton closeButton;
    public MaterialButton retestButton;
    public MaterialButton tryAgainButton;

    /**
     * Created in onCreate, released and set to null in onDestroy, and recreated by startTest
     * whenever it is null.
     */
    public GfxAnalyzer benchmarkRunner;
    /**
     * Assigned only by loadInterstitial, which replaces any earlier instance; onDestroy clears its
     * listener and drops the reference.
     */
    public LevelPlayInterstitialAd interstitialAd;
    public FpsPrefs fpsPrefs;
    public GfxProfileManager resultStore;

    /**
     * Bound to the main looper; onDestroy removes every pending callback and message on it, so
     * nothing queued here runs after the activity is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so that animateProgress, startTest and showResult can cancel a running animation before
     * starting another or switching panels.
     */
    public ValueAnimator progressAnimator;

    /**
     * Mirrors the "KEY_SUBS" flag from FpsPrefs, which defaults to false; while it is true,
     * preloadInterstitial and loadInterstitial return immediately.
     */
    public boolean isSubscribed = false;
    public boolean needsRetest = false;
    public boolean cacheLoaded = false;
    public boolean adShown = false;
    /**
     * Set once a request has been handed to App.runWhenReady and never reset here, so later
     * preloadInterstitial calls stop at this check.
     */
    public boolean adRequested = false;

    public GfxPresetProfile result = null;

    /**
     * conditionData and hasCondition must both be set for showResult to draw the condition card;
     * startTest clears both before each run.
     */
    public GraphicsResult conditionData = null;
    public boolean hasCondition = false;
    /**
     * Limits storing the condition score to the first showResult after each startTest; startTest
     * resets it to false.
     */
    public boolean scoreSaved = false;
    public long testStartTime = 0L;
    /**
     * Last progress percentage, 0 to 100; animateProgress reads it as the animation start value,
     * and startTest resets it to 0.
     */
    public int progress = 0;
    /**
     * False between onPause and onResume and after onDestroy; true while the activity is in the
     * foreground.
     */
    public boolean isResumed = true;

    /**
     * Trims the text and upper-cases only its first character in the US locale, leaving the rest
     * as is: "  samsung " becomes "Samsung". Empty or whitespace-only input returns "".
     */
    public static String capitalize(String text) {
        if (text.length() != 0) {
            String trimmed = text.trim();
            if (trimmed.length() != 0) {
                return trimmed.substring(0, 1).toUpperCase(Locale.US) + trimmed.substring(1);
            }
        }
        return "";
    }

    /**
     * Builds a display name from Build.MANUFACTURER and Build.MODEL, treating null as empty and
     * trimming both. With no manufacturer, the trimmed model is returned unchanged.
     */
    public static String getDeviceName() {
        String manufacturerValue = Build.MANUFACTURER;
        String model = "";
        String manufacturer;
        if (manufacturerValue == null) {
            manufacturer = "";
        } else {
            manufacturer = manufacturerValue.trim();
        }
        String modelValue = Build.MODEL;
        if (modelValue != null) {
            model = modelValue.trim();
        }
        if (manufacturer.isEmpty()) {
            return model;
        }
        Locale locale = Locale.US;
        // The model name often already starts with the manufacturer
        if (model.toLowerCase(locale).startsWith(manufacturer.toLowerCase(locale))) {
            return capitalize(model);
        }
        // Otherwise the model and the capitalized manufacturer are joined by StringUtils.joinWith
        // with a single-space separator.
        return StringUtils.joinWith(" ", model, new StringBuilder(capitalize(manufacturer)));
    }

    /**
     * findViews and setupClicks must run before startTest or showResult, because those methods
     * write to the views found there. A "force_retest" extra skips the cache and always runs a new
     * test. Otherwise a saved preset is shown if one exists, and only then does a test run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below can find its views.
        setContentView(R.layout.activity_gfx_profile);

        Window window = getWindow();
        // Lets content draw behind the system bars; the inset listeners attached below handle the
        // padding this requires.
        EdgeToEdge.enable(this);

        View rootLayout = findViewById(R.id.root_layout);

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat systemBarsController = WindowCompat.getInsetsController(window, decorView);

        // Passing false asks for light status and navigation bar icons, suited to a dark
        // background behind them.
        systemBarsController.setAppearanceLightStatusBars(false);
        systemBarsController.setAppearanceLightNavigationBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new ValueCallback(this, 14));
        // Requests a fresh insets dispatch so the listener set just above runs against the current
        // window insets.
        rootLayout.requestApplyInsets();

        Toolbar toolbar = findViewById(R.id.topAppBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 3));

        AppBarLayout topAppBar = findViewById(R.id.topbar);
        ViewCompat.setOnApplyWindowInsetsListener(topAppBar, new ShellLog(6));

        resultStore = new GfxProfileManager(this, 23);
        benchmarkRunner = new GfxAnalyzer(this);

        fpsPrefs = new FpsPrefs(getApplicationContext(), 13);
        // A missing key reads as false, so a device with no stored flag is treated as not
        // subscribed and gets an ad preload.
        isSubscribed = ((SharedPreferences) fpsPrefs.prefs).getBoolean("KEY_SUBS", false);

        if (!isSubscribed) {
            preloadInterstitial();
        }

        findViews();
        setupClicks();

        // Clears any cached result before testing. A second preloadInterstitial call here returns
        // early once adRequested is set or an ad is ready.
        if (getIntent().getBooleanExtra("force_retest", false)) {
            needsRetest = !adShown;
            cacheLoaded = false;
            result = null;

            if (!isSubscribed && !adShown) {
                preloadInterstitial();
            }

            startTest();
            return;
        }

        // A null return means nothing is stored, and the method falls through to a fresh test.
        GfxPresetProfile cachedResult = resultStore.getSavedPreset();
        if (cachedResult != null) {
            showResult(cachedResult);
            return;
        }

        startTest();
    }

    /**
     * Tears down in order: queued handler work, the progress animation, the analyzer (released and
     * dropped), the held result, and the ad listener. After this, later callbacks find null
     * references.
     */
    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        cancelProgressAnimation();

        if (benchmarkRunner != null) {
            benchmarkRunner.release();
            benchmarkRunner = null;
        }

        result = null;

        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }

        isResumed = false;
        super.onDestroy();
    }

    /**
     * Each lookup can return null if an id is absent from the layout, which is why every later use
     * of these fields checks for null first.
     */
    private void findViews() {
        resultRoot = findViewById(R.id.resultRoot);
        loadingRoot = findViewById(R.id.loadingRoot);
        errorRoot = findViewById(R.id.errorRoot);

        deviceNameText = findViewById(R.id.deviceNameText);
        presetNameText = findViewById(R.id.presetNameText);
        scoreText = findViewById(R.id.scoreText);
        summaryText = findViewById(R.id.summaryText);

        graphicsQualityText = findViewById(R.id.graphicsQualityText);
        fpsTargetText = findViewById(R.id.fpsTargetText);
        batteryModeText = findViewById(R.id.batteryModeText);
        thermalRiskText = findViewById(R.id.thermalRiskText);

        gfxConditionCard = findViewById(R.id.gfxConditionCard);
        gfxConditionTitleText = findViewById(R.id.gfxConditionTitleText);
        gfxConditionScoreText = findViewById(R.id.gfxConditionScoreText);
        gfxConditionTrendText = findViewById(R.id.gfxConditionTrendText);
        gfxConditionReasonText = findViewById(R.id.gfxConditionReasonText);

        if (gfxConditionCard != null) {
            // The condition card stays hidden until showResult has condition data to show.
            gfxConditionCard.setVisibility(View.GONE);
        }

        manualSettingsTitle = findViewById(R.id.manualSettingsTitle);
        manualSettingsSubtitle = findViewById(R.id.manualSettingsSubtitle);

        errorMessageText = findViewById(R.id.errorMessageText);

        loadingOperationTitleText = findViewById(R.id.loadingOperationTitleText);
        loadingOperationSubtitleText = findViewById(R.id.loadingOperationSubtitleText);
        loadingStageText = findViewById(R.id.loadingStageText);
        loadingProgressNumberText = findViewById(R.id.loadingProgressNumberText);
        loadingActiveComponentText = findViewById(R.id.loadingActiveComponentText);
        loadingDeviceLabelText = findViewById(R.id.loadingDeviceLabelText);
        loadingDeviceResultText = findViewById(R.id.loadingDeviceResultText);
        loadingReadyText = findViewById(R.id.loadingReadyText);
        loadingLinearProgress = findViewById(R.id.loadingLinearProgress);
        settingsContainer = findViewById(R.id.settingsContainer);

        closeButton = findViewById(R.id.closeButton);
        retestButton = findViewById(R.id.retestButton);
        tryAgainButton = findViewById(R.id.tryAgainButton);
    }

    /**
     * Each ActionClickListener gets the activity and a distinct int code: 0, 1 and 2 for these
     * buttons, and 3 for the toolbar navigation in onCreate.
     */
    private void setupClicks() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new ActionClickListener(this, 0));
        }

        if (retestButton != null) {
            retestButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        if (tryAgainButton != null) {
            tryAgainButton.setOnClickListener(new ActionClickListener(this, 2));
        }
    }

    /**
     * Returns without requesting when the user is subscribed, the activity is finishing or
     * destroyed, a loaded ad is already ready, or a request was already made. Otherwise it marks
     * the request and defers the work to App.runWhenReady with a ReadyRunnable.
     */
    public final void preloadInterstitial() {
        if (isSubscribed || isFinishing() || isDestroyed()) {
            return;
        }

        if (interstitialAd != null && interstitialAd.isAdReady()) {
            return;
        }

        if (adRequested) {
            return;
        }

        App app = App.instance;
        // App.instance may be null; returning here leaves adRequested false, so a later call can
        // still request.
        if (app == null) {
            return;
        }

        adRequested = true;

        app.runWhenReady(this, new ReadyRunnable(this, 1));
    }

    /**
     * Repeats the subscription and lifecycle checks on its own, then creates a new interstitial,
     * attaches a GfxCheckListener holding this activity, and starts loading.
     */
    public final void loadInterstitial() {
        if (isSubscribed || isFinishing() || isDestroyed()) {
            return;
        }

        interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setListener(new GfxCheckListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Shows only the loading panel and resets progress to 0 on both the number text and the bar.
     * It sets the first step label, clears condition data and scoreSaved so the coming result can
     * compute and save a fresh condition score, and records the start time before starting the
     * analyzer.
     */
    public final void startTest() {
        if (resultRoot != null) {
            resultRoot.setVisibility(View.GONE);
        }

        if (errorRoot != null) {
            errorRoot.setVisibility(View.GONE);
        }

        if (loadingRoot != null) {
            loadingRoot.setVisibility(View.VISIBLE);
        }

        // The running animation is cancelled before progress is reset, so an earlier run's
        // animation cannot go on driving the bar from its old values.
        cancelProgressAnimation();
        progress = 0;

        if (loadingProgressNumberText != null) {
            loadingProgressNumberText.setText(String.valueOf(progress));
        }

        if (loadingLinearProgress != null) {
            loadingLinearProgress.setProgress(progress);
        }

        if (loadingStageText != null) {
            // The counter format receives current step 1 out of 5 total steps.
            loadingStageText.setText(getString(R.string.gfx_step_counter_format, 1, 5));
        }

        if (loadingActiveComponentText != null) {
            loadingActiveComponentText.setText(getString(R.string.gpu));
        }

        if (loadingOperationTitleText != null) {
            loadingOperationTitleText.setText(getString(R.string.gfx_check_title_graphics));
        }

        if (loadingOperationSubtitleText != null) {
            loadingOperationSubtitleText.setText(getString(R.string.gfx_check_subtitle_initial));
        }

        setDeviceResult(getString(R.string.gfx_label_current_result), getString(R.string.gfx_label_please_wait));

        if (loadingReadyText != null) {
            // INVISIBLE hides the text but keeps its layout space, so nothing shifts when it
            // appears later.
            loadingReadyText.setVisibility(View.INVISIBLE);
        }

        conditionData = null;
        hasCondition = false;
        scoreSaved = false;
        testStartTime = System.currentTimeMillis();

        if (benchmarkRunner == null) {
            // onDestroy sets the analyzer to null, so it is rebuilt here whenever needed.
            benchmarkRunner = new GfxAnalyzer(this);
        }

        benchmarkRunner.analyze(new GfxCheckListener(this));
    }

    /**
     * Writes a label and value pair into the loading panel; either view is skipped if it was not
     * found.
     */
    public final void setDeviceResult(@NonNull String label, @NonNull String result) {
        if (loadingDeviceLabelText != null) {
            loadingDeviceLabelText.setText(label);
        }

        if (loadingDeviceResultText != null) {
            loadingDeviceResultText.setText(result);
        }
    }

    /**
     * Switches to the result panel and fills the device name and every text field of the preset.
     * It then rebuilds the settings cards and finally decides whether to show and compute the
     * condition card.
     */
    public final void showResult(@NonNull GfxPresetProfile result) {
        cancelProgressAnimation();

        if (loadingRoot != null) {
            loadingRoot.setVisibility(View.GONE);
        }

        if (errorRoot != null) {
            errorRoot.setVisibility(View.GONE);
        }

        if (resultRoot != null) {
            resultRoot.setVisibility(View.VISIBLE);
        }

        if (deviceNameText != null) {
            deviceNameText.setText(getDeviceName());
        }

        if (presetNameText != null) {
            presetNameText.setText(result.presetName);
        }

        if (scoreText != null) {
            scoreText.setText(getString(R.string.gfx_score_out_of_ten_format, result.score));
        }

        if (summaryText != null) {
            summaryText.setText(result.summary);
        }

        if (graphicsQualityText != null) {
            graphicsQualityText.setText(result.graphicsQuality);
        }

        if (fpsTargetText != null) {
            fpsTargetText.setText(result.fpsTarget);
        }

        if (batteryModeText != null) {
            batteryModeText.setText(result.batteryMode);
        }

        if (thermalRiskText != null) {
            thermalRiskText.setText(result.thermalRisk);
        }

        if (manualSettingsTitle != null) {
            manualSettingsTitle.setText(result.manualTitle);
        }

        if (manualSettingsSubtitle != null) {
            manualSettingsSubtitle.setText(result.manualSubtitle);
        }

        List<SettingRow> settings = result.settings;

        if (settingsContainer != null) {
            // Clearing first means a second call, for example after a retest, replaces the cards
            // instead of stacking new ones under the old.
            settingsContainer.removeAllViews();

            // An empty settings list is replaced by three default rows: medium graphics quality,
            // 60 fps and low shadows.
            if (settings.isEmpty()) {
                settingsContainer.addView(createSettingCard(new SettingRow(
                        getString(R.string.gfx_setting_graphics_quality),
                        getString(R.string.gfx_value_medium),
                        getString(R.string.gfx_desc_default_graphics_medium)
                )));

                settingsContainer.addView(createSettingCard(new SettingRow(
                        getString(R.string.gfx_setting_frame_rate),
                        getString(R.string.gfx_value_fps_60),
                        getString(R.string.gfx_desc_default_frame_rate_60)
                )));

                settingsContainer.addView(createSettingCard(new SettingRow(
                        getString(R.string.gfx_setting_shadows),
                        getString(R.string.gfx_value_low),
                        getString(R.string.gfx_desc_default_shadows_low)
                )));
            } else {
                for (SettingRow setting : settings) {
                    settingsContainer.addView(createSettingCard(setting));
                }
            }
        }

        GraphicsResult data = conditionData;

        // Without the card view, no condition score is computed or saved.
        if (gfxConditionCard == null) {
            return;
        }

        // The card is hidden when this run has no condition data, as when a cached preset is shown
        // from onCreate while hasCondition is still false.
        if (!hasCondition || data == null) {
            gfxConditionCard.setVisibility(View.GONE);
            return;
        }

        int heat = data.thermalStatus;
        int battery = data.batteryLevel;
        float temperature = data.batteryTemperature;
        int memoryUsage = data.memoryPercent;
        boolean lowMemory = data.lowMemory;
        boolean charging = data.charging;
        boolean powerSaver = data.powerSaver;

        // Start from a perfect score and subtract penalties for each stress factor
        int score = 100;

        // Example: power saver on, 82% memory, 40.5°C and thermal status 2 on Android 10 or later
        // gives 100 - 18 - 14 - 16 - 12 = 40, rated poor.
        if (powerSaver) {
            score -= 18;
        }

        if (lowMemory) {
            score -= 16;
        }

        // Memory tiers are exclusive and only the highest one reached applies: 90% and up costs
        // 20, 80–89 costs 14, and 70–79 costs 7.
        if (memoryUsage >= 90) {
            score -= 20;
        } else if (memoryUsage >= 80) {
            score -= 14;
        } else if (memoryUsage >= 70) {
            score -= 7;
        }

        // Temperature tiers are also exclusive: 43°C and up costs 24, 40°C to below 43 costs 16,
        // and 37.5°C to below 40 costs 8.
        if (temperature >= 43f) {
            score -= 24;
        } else if (temperature >= 40f) {
            score -= 16;
        } else if (temperature >= 37.5f) {
            score -= 8;
        }

        // Low battery is penalized only at levels 1 to 15 while not charging; a level of 0 takes
        // no penalty.
        if (battery > 0 && battery <= 15 && !charging) {
            score -= 6;
        }

        // This stacks with the temperature tier: charging at 38.5°C costs 8 + 5 = 13.
        if (charging && temperature >= 38f) {
            score -= 5;
        }

        // Thermal status is used only on Android 10 (Q) and later, both here and in the reason
        // text below. Status 3 or higher costs 25, and status 2 costs 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (heat >= 3) {
                score -= 25;
            } else if (heat >= 2) {
                score -= 12;
            }
        }

        // The penalties can add up to 109 (18 + 16 + 20 + 24 + 6 + 25), driving the score to -9,
        // so the value is clamped into 0–100.
        if (score < 0) {
            score = 0;
        } else if (score > 100) {
            score = 100;
        }

        SharedPreferences prefs =
                getSharedPreferences("gfx_condition_prefs", MODE_PRIVATE);

        // -1 marks "no earlier score". Stored scores are always 0–100, so any negative value means
        // this is the first condition check.
        int lastScore = prefs.getInt("last_condition_score", -1);

        String trendText;
        int trendColor;

        if (lastScore < 0) {
            trendText = getString(R.string.gfx_condition_trend_first);
            trendColor = Color.rgb(167, 162, 176);
        } else {
            // A change must reach ±4 to count as a trend. From a last score of 70, a new 75 shows
            // up by 5, 72 shows stable, and 65 shows down by 5.
            int diff = score - lastScore;

            if (diff >= 4) {
                trendText = getString(R.string.gfx_condition_trend_up, diff);
                trendColor = Color.rgb(0, 255, 10);
            } else if (diff <= -4) {
                trendText = getString(R.string.gfx_condition_trend_down, Math.abs(diff));
                trendColor = Color.rgb(255, 99, 99);
            } else {
                trendText = getString(R.string.gfx_condition_trend_stable);
                trendColor = Color.rgb(167, 162, 176);
            }
        }

        String scoreText;

        // Bands: 80 and up is good, 60–79 is fair, and below 60 is poor. The same thresholds pick
        // the green, amber or red score color below.
        if (score >= 80) {
            scoreText = getString(R.string.good);
        } else if (score >= 60) {
            scoreText = getString(R.string.gfx_condition_fair);
        } else {
            scoreText = getString(R.string.gfx_condition_poor);
        }

        String reasonText;

        // Only the first matching reason is shown, in priority order. Memory counts as high only
        // from 85%, so 80% memory costs 14 points but reports the medium-memory reason.
        if (powerSaver) {
            reasonText = getString(R.string.gfx_condition_reason_power_saver);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && heat >= 2) {
            reasonText = getString(R.string.gfx_condition_reason_thermal);
        } else if (temperature >= 43f) {
            reasonText = getString(R.string.gfx_condition_reason_hot);
        } else if (temperature >= 37.5f) {
            reasonText = getString(R.string.gfx_condition_reason_warm);
        } else if (lowMemory || memoryUsage >= 85) {
            reasonText = getString(R.string.gfx_condition_reason_memory_high);
        } else if (memoryUsage >= 70) {
            reasonText = getString(R.string.gfx_condition_reason_memory_medium);
        } else if (battery > 0 && battery <= 15 && !charging) {
            reasonText = getString(R.string.gfx_condition_reason_low_battery);
        } else {
            reasonText = getString(R.string.gfx_condition_reason_ready);
        }

        gfxConditionCard.setVisibility(View.VISIBLE);

        if (gfxConditionTitleText != null) {
            gfxConditionTitleText.setText(getString(R.string.gfx_condition_title));
        }

        if (gfxConditionScoreText != null) {
            gfxConditionScoreText.setText(getString(R.string.gfx_condition_score_format, scoreText, score));
            gfxConditionScoreText.setTextColor(score >= 80
                    ? Color.rgb(0, 255, 10)
                    : score >= 60 ? Color.rgb(255, 193, 7) : Color.rgb(255, 99, 99));
        }

        if (gfxConditionTrendText != null) {
            gfxConditionTrendText.setText(trendText);
            gfxConditionTrendText.setTextColor(trendColor);
        }

        if (gfxConditionReasonText != null) {
            gfxConditionReasonText.setText(reasonText);
        }

        // Stores the score only on the first showResult after startTest, so later calls in the
        // same run do not overwrite the value the next run compares against. apply writes it in
        // the background.
        if (!scoreSaved) {
            prefs.edit()
                    .putInt("last_condition_score", score)
                    .apply();

            scoreSaved = true;
        }
    }

    /**
     * Builds a full-width card in code with a 10dp bottom margin, 20dp corners, no elevation or
     * stroke, and white at low alpha behind it. Inside are stacked title, value and description
     * texts, whose sizes are in sp.
     */
    @NonNull
    public final MaterialCardView createSettingCard(@NonNull SettingRow setting) {
        MaterialCardView card = new MaterialCardView(this, null);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        cardParams.setMargins(0, 0, 0, dpToPx(10));
        card.setLayoutParams(cardParams);
        card.setCardBackgroundColor(0x08FFFFFF);
        card.setRadius(dpToPx(20));
        card.setCardElevation(0f);
        card.setStrokeWidth(0);

        LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14));

        TextView titleText = new MaterialTextView(this, null);
        titleText.setText(setting.title);
        titleText.setTextSize(13f);
        titleText.setTextColor(0xFF938E96);
        titleText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);

        TextView valueText = new MaterialTextView(this, null);
        valueText.setText(setting.value);
        valueText.setTextSize(17f);
        valueText.setTextColor(0xFFF5F2F7);
        valueText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        valueText.setPadding(0, dpToPx(4), 0, dpToPx(4));

        TextView descriptionText = new MaterialTextView(this, null);
        descriptionText.setText(setting.description);
        descriptionText.setTextSize(12f);
        descriptionText.setTextColor(0xFFA8A2AB);
        // Adds 2dp of extra spacing between lines, with the line-height multiplier left at 1.
        descriptionText.setLineSpacing(dpToPx(2), 1f);

        innerLayout.addView(titleText);
        innerLayout.addView(valueText);
        innerLayout.addView(descriptionText);

        card.addView(innerLayout);
        return card;
    }

    /**
     * Clamps the target to 0–100 and does nothing when it already equals progress. The duration is
     * 18 ms per percentage point, kept between 260 and 700 ms: 0→10 takes 260 ms, 0→30 takes 540
     * ms, and 0→50 is capped at 700 ms. This method itself never writes progress.
     */
    public final void animateProgress(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }

        int target = value;

        if (target == progress) {
            return;
        }

        cancelProgressAnimation();

        int start = progress;
        long duration = Math.max(260L, Math.min(700L, Math.abs(target - start) * 18L));

        progressAnimator = ValueAnimator.ofInt(start, target);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, 4));

        progressAnimator.start();
    }

    /**
     * Has no effect when no animation is held; clearing the reference lets repeated calls pass
     * through.
     */
    public final void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Rounds dp times screen density: at density 2.75, 10dp gives 27.5, which rounds to 28 pixels.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Marks the activity as not in the foreground until the next onResume.
        isResumed = false;
    }

    /**
     * Re-reads the subscription flag, so a change made while paused takes effect before the next
     * ad request.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (fpsPrefs != null) {
            isSubscribed = ((SharedPreferences) fpsPrefs.prefs).getBoolean("KEY_SUBS", false);
        }

        isResumed = true;
    }
}
