/*
 * Builds the end-of-session report for a game. onCreate reads the session values from the
 * launching intent's extras and closes at once when there are no extras or the game package is
 * blank. It then binds the views and passes the extras to a ReportRunnable on workerExecutor while
 * a loading panel stays on screen. Worker threads hand text to the main thread through
 * mainHandler, and appendLiveLog keeps a short rolling log there. finishLoadingAndReveal swaps the
 * loading panel for the report at most once, guarded by isRevealed. onDestroy stops queued
 * callbacks, clears charts and sample lists, shuts down the three executors and closes the
 * database helper.
 */
package com.eltevel.gamebooster.ui.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import at.grabner.circleprogress.CircleProgressView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.receiver.GameHistoryWorker;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.ClearConfirmClickListener;
import unnamed.ShellLog;
import unnamed.SampleReportRunnable;
import unnamed.TaskRunnable;
import unnamed.ActionClickListener;
import unnamed.SessionStats;
import unnamed.DeferredCallback;
import unnamed.FpsPrefs;
import unnamed.Analytics;
import unnamed.GameStatsDatabase;
import unnamed.ReportRunnable;
import unnamed.AdTimeoutTask;
import unnamed.BackPressedHandler;

public class GameSuccessActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * Opened in onCreate, read by loadMetricSamples and closed in onDestroy; clearTelemetryCache
     * opens its own separate helper instead of using this one.
     */
    public GameStatsDatabase telemetryDbHelper;

    public FpsPrefs preferences;
    /**
     * Read from "KEY_SUBS" in onCreate and read again on every onResume; when false, onCreate
     * queues one more task through App.instance.runWhenReady.
     */
    public boolean isSubscribed;

    /**
     * Filled from the intent extras in onCreate; maxFps and lowFps default to "N/C" when their
     * extras are absent.
     */
    public String gameTime;
    public String batteryUsage;
    public String extraInfo;
    public String extraDetail;
    public String extraNote;
    public String maxFps, lowFps;
    public String avgFps, minPing, maxPing, avgPing, minRam, maxRam, avgRam;
    public String statsInfo;
    public String statsDetail;
    public String statsNote;
    public String statsSummary;

    /**
     * A null or empty gamePackage makes onCreate show an error toast and finish before any work is
     * queued.
     */
    public String startTime, gamePackage;
    public String gameName = "Unknown Game";
    /**
     * Taken from "telemetrySessionId", falling back to "hudSessionId" when that is null or empty,
     * so it may still end up empty.
     */
    public String sessionId = "";

    /**
     * Kept in the "HH:MM:SS" form that parseDurationMs reads; totalTime falls back to gameTime and
     * pauseTime to zero when their extras are blank.
     */
    public String totalTime = "00:00:00";
    public String pauseTime = "00:00:00";
    public int pauseCount = 0;

    public long playMinutes = 0L;
    /**
     * True from onResume until onPause, and false again in onDestroy.
     */
    public boolean isActive = true;
    public boolean usingHzSamples, usingLegacyTakt, reportSubmitted;

    public TextView minFpsText, minRamText, minPingText;

    public CircleProgressView scoreCircle, fpsScoreCircle, pingScoreCircle, ramScoreCircle;

    public TextView fpsScoreDescription, pingScoreDescription, ramScoreDescription, overallScoreDescription;

    /**
     * Held until finishLoadingAndReveal takes it; it becomes resultToShow only when shareWhenReady
     * is set and scoreCard exists, otherwise it is dropped.
     */
    public SessionStats pendingResult;
    public SessionStats resultToShow;

    public View loadingContainer;
    public NestedScrollView mainScrollView;
    public View topActionsLayout;

    public TextView loadingProgressNumberText;
    public TextView loadingOperationTitleText;
    public TextView loadingOperationSubtitleText;
    public TextView loadingStageText;
    public TextView loadingActiveComponentText;
    public TextView loadingDeviceResultText;
    public TextView loadingReadyText;

    public TextView liveLogText;

    public LinearProgressIndicator loadingProgress;

    public TextView fpsTrackingLabel;
    public TextView maxFpsLabel, minFpsLabel, avgFpsLabel;
    public TextView rateScoreLabel;
    public TextView fpsNoteText;

    /**
     * isRevealed is only ever set to true in this class, in finishLoadingAndReveal. onPause sets
     * wasPausedDuringTracking only while isTracking and isTrackingActive are both true, and
     * onResume checks all three before rescheduling.
     */
    public boolean isDataSaved = false;
    public boolean isLowData = false;
    public boolean shareWhenReady = false;
    public boolean isReportReady = false;
    public boolean isTracking = false;
    public boolean isRevealed = false;
    public boolean hasFocusedOnce = false;
    public boolean isTrackingActive = false;
    public boolean wasPausedDuringTracking = false;

    /**
     * postLocalizedMessage and postSampleReport deliver their work to the main thread through this
     * handler; onDestroy removes everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each executor runs its tasks one at a time in submission order. onDestroy calls shutdownNow
     * on each, which interrupts a running task; sleepQuietly then returns early.
     */
    public final ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    public LineChart fpsChart, pingChart, ramChart;
    /**
     * Cleared in onDestroy along with the charts.
     */
    public ArrayList<Integer> fpsSamples = new ArrayList<>();
    public ArrayList<Integer> pingSamples = new ArrayList<>();
    public ArrayList<Integer> ramSamples = new ArrayList<>();

    public TextView maxFpsText, avgFpsText;
    public TextView maxRamText, avgRamText;
    public TextView maxPingText, avgPingText;
    public TextView gameNameText, scoreText, successTimeText, improvementTipsText;
    public TextView sessionInsightTitle, sessionInsightText;
    public TextView batteryUsageText, totalSessionTimeText, activeGameplayTimeText, pausedTimeText, pauseCountText;

    public ImageView gameIcon, cancelIcon, dataCheckIcon;
    public TextView fpsCurrentText, pingCurrentText, ramCurrentText;

    public MaterialCardView lowDataCard, scoreCard, sessionInsightCard;
    public View reportLayout;
    public MaterialButton shareButton;
    public TextView dataCheckTitle;
    /**
     * Capped at nine entries by appendLiveLog, oldest first.
     */
    public final ArrayList<String> liveLogLines = new ArrayList<>();

    /**
     * onDestroy detaches the listener and drops the reference.
     */
    public LevelPlayInterstitialAd interstitialAd = null;

    /**
     * Cancels any running animation first so a pending fade-in cannot raise the alpha again.
     * INVISIBLE keeps the view's layout space, unlike GONE; a null view is ignored.
     */
    public static void hideView(View targetView) {
        if (targetView == null) {
            return;
        }

        targetView.animate().cancel();
        targetView.setAlpha(0f);
        targetView.setVisibility(View.INVISIBLE);
    }

    /**
     * Colour bands: 80 and above is green, 60 to 79 is yellow and anything lower is red, so 75
     * gets a yellow bar. The value is reset to 0 first so the animation always starts from an
     * empty circle.
     */
    public static void updateScoreCircle(
            CircleProgressView circleView,
            int progressValue,
            long durationMs
    ) {
        if (circleView == null) {
            return;
        }

        if (progressValue >= 80) {
            circleView.setBarColor(0xFF00FF00);
        } else if (progressValue >= 60) {
            circleView.setBarColor(0xFFFFFF00);
        } else {
            circleView.setBarColor(0xFFFF0000);
        }

        circleView.setValue(0f);
        circleView.setTextColor(Color.WHITE);
        circleView.setUnitColor(Color.WHITE);
        circleView.setValueAnimated(progressValue, durationMs);
    }

    /**
     * Blocks the calling thread, and a zero or negative delay returns at once. On interrupt it
     * restores the thread's interrupt flag and returns early, so a later blocking call also sees
     * the interrupt.
     */
    public static void sleepQuietly(long delayMs) {
        if (delayMs <= 0L) {
            return;
        }

        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Uses the same colour bands as updateScoreCircle but leaves the value at 0 and makes the text
     * and unit transparent, so the circle looks empty until it is animated.
     */
    public static void resetScoreCircle(CircleProgressView circleView, int progressValue) {
        if (circleView == null) {
            return;
        }

        if (progressValue >= 80) {
            circleView.setBarColor(0xFF00FF00);
        } else if (progressValue >= 60) {
            circleView.setBarColor(0xFFFFFF00);
        } else {
            circleView.setBarColor(0xFFFF0000);
        }

        circleView.setValue(0f);
        circleView.setTextColor(Color.TRANSPARENT);
        circleView.setUnitColor(Color.TRANSPARENT);
    }

    /**
     * Always starts from alpha 0, even when the view is already visible, and fades in over 250 ms.
     */
    public static void fadeInView(View targetView) {
        if (targetView == null) {
            return;
        }

        targetView.animate().cancel();
        targetView.setAlpha(0f);
        targetView.setVisibility(View.VISIBLE);
        targetView.animate()
                .alpha(1f)
                .setDuration(250L)
                .start();
    }

    /**
     * "01:02:03" gives (3600 + 120 + 3) × 1000 = 3,723,000 ms and "05:30" gives (300 + 30) × 1000
     * = 330,000 ms. Null, blank, non-numeric input or any other number of parts gives 0; negative
     * parts are not rejected.
     */
    public static long parseDurationMs(String rawTime) {
        if (rawTime == null || rawTime.trim().isEmpty()) {
            return 0L;
        }

        try {
            String[] parts = rawTime.trim().split(":");

            if (parts.length == 3) {
                long hours = Long.parseLong(parts[0]);
                long minutes = Long.parseLong(parts[1]);
                long seconds = Long.parseLong(parts[2]);
                return (hours * 3600L + minutes * 60L + seconds) * 1000L;
            }

            if (parts.length == 2) {
                long minutes = Long.parseLong(parts[0]);
                long seconds = Long.parseLong(parts[1]);
                return (minutes * 60L + seconds) * 1000L;
            }
        } catch (Exception ignored) {
        }

        return 0L;
    }

    /**
     * Blank messages are skipped. The buffer is still trimmed when liveLogText is null, so a later
     * call shows the correct last nine lines. It writes to a view, so it must run on the main
     * thread.
     */
    public final void appendLiveLog(String message) {
        if (message == null || message.trim().length() == 0) {
            return;
        }

        liveLogLines.add(message);

        // Only the newest nine lines are kept on screen
        while (liveLogLines.size() > 9) {
            liveLogLines.remove(0);
        }

        if (liveLogText == null) {
            return;
        }

        // Joins the lines with newlines, with no newline after the last one.
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < liveLogLines.size(); index++) {
            builder.append(liveLogLines.get(index));

            if (index < liveLogLines.size() - 1) {
                builder.append("\n");
            }
        }

        liveLogText.setText(builder.toString());
    }

    /**
     * Clears the temporary HUD data through a fresh helper and logs an analytics event. Any
     * failure is printed and swallowed, and the helper is closed in finally whether or not
     * clearing succeeded.
     */
    public final void clearTelemetryCache() {
        GameStatsDatabase databaseHelper = null;

        try {
            databaseHelper = new GameStatsDatabase(getApplicationContext(), 2);
            databaseHelper.clearHudTempData();
            Analytics.logEvent(
                    "temp_telemetry_cleared",
                    "game_success_activity",
                    "all"
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                try {
                    databaseHelper.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_success);

        Window window = getWindow();

        EdgeToEdge.enable(this);

        View contentContainer = findViewById(R.id.root_layout_blur);

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(window, decorView);

        windowController.setAppearanceLightStatusBars(false);
        windowController.setAppearanceLightNavigationBars(false);

        // The insets listener is set before requestApplyInsets so the current insets pass through
        // it right away.
        ShellLog insetsAdapter = new ShellLog(5);
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, insetsAdapter);
        contentContainer.requestApplyInsets();

        // Fullscreen plus hidden navigation bars; a swipe shows the bars only briefly.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        windowController.hide(WindowInsetsCompat.Type.navigationBars());
        windowController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        preferences = new FpsPrefs(getApplicationContext(), 13);
        telemetryDbHelper = new GameStatsDatabase(getApplicationContext(), 2);

        isSubscribed = ((SharedPreferences) preferences.prefs).getBoolean("KEY_SUBS", false);

        Bundle incomingExtras = getIntent().getExtras();

        // With no extras there is nothing to report, so the activity closes before any view is
        // looked up, and the return stops the rest of onCreate.
        if (incomingExtras == null || incomingExtras.isEmpty()) {
            finish();
            return;
        }

        loadingContainer = findViewById(R.id.loading_data_container);
        loadingProgress = findViewById(R.id.loading_linear_progress);
        loadingProgressNumberText = findViewById(R.id.loading_progress_number_text);
        loadingOperationTitleText = findViewById(R.id.loading_operation_title_text);
        loadingOperationSubtitleText = findViewById(R.id.loading_operation_subtitle_text);
        loadingStageText = findViewById(R.id.loading_stage_text);
        loadingActiveComponentText = findViewById(R.id.loading_active_component_text);
        loadingDeviceResultText = findViewById(R.id.loading_device_result_text);
        loadingReadyText = findViewById(R.id.loading_ready_text);

        mainScrollView = findViewById(R.id.main_scroll);
        topActionsLayout = findViewById(R.id.top_actions_layout);

        lowDataCard = findViewById(R.id.low_data_cardview);
        reportLayout = findViewById(R.id.report_layout);
        sessionInsightCard = findViewById(R.id.session_insight_card);

        gameIcon = findViewById(R.id.game_icon);
        successTimeText = findViewById(R.id.game_success_time);
        gameNameText = findViewById(R.id.game_name);
        dataCheckIcon = findViewById(R.id.game_icon_data_check);
        dataCheckTitle = findViewById(R.id.game_title_data_check);
        fpsChart = findViewById(R.id.chart_fps);
        pingChart = findViewById(R.id.chart_ping);
        ramChart = findViewById(R.id.chart_ram);

        fpsCurrentText = findViewById(R.id.fps_current);
        pingCurrentText = findViewById(R.id.ping_current);
        ramCurrentText = findViewById(R.id.ram_current);

        cancelIcon = findViewById(R.id.cancel_action_imageview);

        maxFpsText = findViewById(R.id.max_fps_tv);
        minFpsText = findViewById(R.id.min_fps_tv);
        avgFpsText = findViewById(R.id.avg_fps_tv);
        fpsTrackingLabel = findViewById(R.id.fps_tracking_label);
        maxFpsLabel = findViewById(R.id.max_fps_label_success);
        minFpsLabel = findViewById(R.id.min_fps_label_success);
        avgFpsLabel = findViewById(R.id.avg_fps_label_success);
        rateScoreLabel = findViewById(R.id.rate_score_label);
        fpsNoteText = findViewById(R.id.hz_result_real_fps_note);

        maxPingText = findViewById(R.id.max_ping_tv);
        minPingText = findViewById(R.id.min_ping_tv);
        avgPingText = findViewById(R.id.avg_ping_tv);

        maxRamText = findViewById(R.id.max_ram_tv);
        minRamText = findViewById(R.id.min_ram_tv);
        avgRamText = findViewById(R.id.avg_ram_tv);

        fpsScoreCircle = findViewById(R.id.fps_score_circle);
        pingScoreCircle = findViewById(R.id.ping_score_circle);
        ramScoreCircle = findViewById(R.id.ram_score_circle);

        scoreCircle = findViewById(R.id.score_circle);

        fpsScoreDescription = findViewById(R.id.fps_score_description);
        pingScoreDescription = findViewById(R.id.ping_score_description);
        ramScoreDescription = findViewById(R.id.ram_score_description);
        overallScoreDescription = findViewById(R.id.overall_score_description);

        sessionInsightTitle = findViewById(R.id.session_insight_title);
        sessionInsightText = findViewById(R.id.session_insight_text);
        improvementTipsText = findViewById(R.id.improvement_tips_text);

        scoreCard = findViewById(R.id.score_card);
        scoreText = findViewById(R.id.score_text);
        shareButton = findViewById(R.id.share_button);
        totalSessionTimeText = findViewById(R.id.total_session_time_text);
        activeGameplayTimeText = findViewById(R.id.active_gameplay_time_text);
        pausedTimeText = findViewById(R.id.paused_time_text);
        pauseCountText = findViewById(R.id.pause_count_text);
        batteryUsageText = findViewById(R.id.battery_usage_text);
        liveLogText = findViewById(R.id.loading_live_log_text);

        // The loading panel stays visible and the report, share button and top actions stay hidden
        // until finishLoadingAndReveal swaps them.
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }

        if (mainScrollView != null) {
            mainScrollView.setVisibility(View.GONE);
        }

        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }

        if (topActionsLayout != null) {
            topActionsLayout.setVisibility(View.GONE);
        }

        shareButton.setText(
                getString(R.string.share_result_with_rocket, getString(R.string.share_result))
        );

        shareButton.setOnClickListener(new ActionClickListener(this, 0));

        playMinutes = incomingExtras.getLong("playMinutes", 0L);
        gamePackage = incomingExtras.getString("gamePackageHud");
        startTime = incomingExtras.getString("startTime");

        gameTime = incomingExtras.getString(
                "keyGameTime",
                getString(R.string.default_game_time)
        );

        batteryUsage = incomingExtras.getString(
                "batteryUsageI",
                getString(R.string.not_available_short)
        );

        maxFps = incomingExtras.getString("keyMaxFps", "N/C");
        lowFps = incomingExtras.getString("keyLowFps", "N/C");

        sessionId = incomingExtras.getString("telemetrySessionId", "");

        if (sessionId == null || sessionId.length() == 0) {
            sessionId = incomingExtras.getString("hudSessionId", "");
        }

        // Pause data is read only for a known game package; totalTime defaults to gameTime when
        // its extra is missing.
        if (gamePackage != null && gamePackage.length() != 0) {
            totalTime = incomingExtras.getString("keyTotalTime", gameTime);
            pauseTime = incomingExtras.getString("keyPauseTime", "00:00:00");
            pauseCount = incomingExtras.getInt("pauseCount", 0);

            if (totalTime == null || totalTime.trim().length() == 0) {
                totalTime = gameTime;
            }

            if (pauseTime == null || pauseTime.trim().length() == 0) {
                pauseTime = "00:00:00";
            }
        } else {
            // A missing game package ends the activity with a toast, before any listener or
            // background task is set up.
            Toast.makeText(
                    getApplicationContext(),
                    R.string.app_launch_error,
                    Toast.LENGTH_SHORT
            ).show();
            finish();
            return;
        }

        String message = getString(R.string.info_22)
                + "\n"
                + getString(R.string.the_values_on_this_service_may_not_always_be_correct_it_is_still_under_development);

        gameNameText.setOnClickListener(new ClearConfirmClickListener(3, this, message));

        cancelIcon.setOnClickListener(new ActionClickListener(this, 1));

        // The task on logExecutor and the one posted to mainHandler are queued before
        // ReportRunnable starts on workerExecutor. reportStartTime is taken before any of them and
        // passed to ReportRunnable together with the extras.
        AdTimeoutTask clearLogTask = new AdTimeoutTask(this, 3);
        logExecutor.execute(clearLogTask);

        long reportStartTime = System.currentTimeMillis();

        AdTimeoutTask loadingSetupTask = new AdTimeoutTask(this, 4);
        mainHandler.post(loadingSetupTask);

        ReportRunnable reportRunnable = new ReportRunnable(
                this,
                incomingExtras,
                reportStartTime,
                1
        );

        workerExecutor.execute(reportRunnable);

        // The back-press callback is bound to this activity's lifecycle and is removed when it is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 3));

        // Only non-subscribers get this extra task queued.
        if (!isSubscribed) {
            App.instance.runWhenReady(this, new AdTimeoutTask(this, 10));
        }
    }

    /**
     * Kept as fields so that finishLoadingAndReveal and onDestroy can remove these same instances
     * from mainHandler; a new instance would not match what was posted.
     */
    public final AdTimeoutTask sampleRunnable = new AdTimeoutTask(this, 8);

    public final AdTimeoutTask refreshRunnable = new AdTimeoutTask(this, 9);

    /**
     * isRevealed makes any second call a no-op, and nothing happens while the activity is
     * finishing or destroyed. Clearing the tracking flags stops onResume from rescheduling work
     * after the reveal.
     */
    public final void finishLoadingAndReveal() {
        if (isRevealed || isFinishing() || isDestroyed()) {
            return;
        }

        isRevealed = true;

        isTracking = false;
        isTrackingActive = false;
        wasPausedDuringTracking = false;

        mainHandler.removeCallbacks(sampleRunnable);
        mainHandler.removeCallbacks(refreshRunnable);

        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }

        if (mainScrollView != null) {
            mainScrollView.setVisibility(View.VISIBLE);
        }

        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (topActionsLayout != null) {
            topActionsLayout.setVisibility(View.VISIBLE);
        }

        // pendingResult is cleared here so the same result cannot be delivered twice.
        SessionStats result = pendingResult;
        pendingResult = null;

        // Posting on scoreCard lets the task run after the view's pending work, once the report
        // has just been made visible.
        if (result != null && shareWhenReady && scoreCard != null) {
            resultToShow = result;
            scoreCard.post(new AdTimeoutTask(this, 0));
        }
    }

    /**
     * Hands a string resource and its format arguments to the main thread as a DeferredCallback,
     * so worker threads can report progress without touching views.
     */
    public final void postLocalizedMessage(int resourceId, Object... formatArgs) {
        DeferredCallback deferredCallback = new DeferredCallback(
                resourceId,
                5,
                this,
                formatArgs
        );

        mainHandler.post(deferredCallback);
    }

    /**
     * Packs all arguments into one SampleReportRunnable and posts it to the main thread in a
     * single step.
     */
    public final void postSampleReport(
            int labelResId,
            String recommendedPackage,
            int sampleIndex,
            int downloadProgress,
            int installProgress,
            int openProgress,
            boolean openEnabled,
            Object... extraArgs
    ) {
        SampleReportRunnable sampleReportRunnable = new SampleReportRunnable(
                this,
                labelResId,
                recommendedPackage,
                sampleIndex,
                downloadProgress,
                installProgress,
                openProgress,
                openEnabled,
                extraArgs
        );

        mainHandler.post(sampleReportRunnable);
    }

    /**
     * A null anchor is ignored. The click is logged, and the TaskRunnable is posted on the
     * anchor's own queue with the anchor's context.
     */
    public void shareCard(View anchorView) {
        if (anchorView == null) return;

        Analytics.logEvent("share_click", "game_success_activity", "button");

        Context context = anchorView.getContext();

        anchorView.post(new TaskRunnable(9, this, anchorView, context));
    }

    /**
     * Returns the installed app's label. If the lookup throws for any reason, it returns
     * fallbackName when that is non-blank, otherwise "Unknown Game".
     */
    public final String getGameLabel(String packageName, String fallbackName) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            return applicationLabel.toString();
        } catch (Exception exception) {
            if (fallbackName != null && !fallbackName.trim().isEmpty()) {
                return fallbackName;
            }

            return "Unknown Game";
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Acts only after the reveal. This method never sets hasFocusedOnce, so each focus gain
        // posts again until that flag is set somewhere else.
        if (hasFocus && isRevealed && !hasFocusedOnce) {
            mainHandler.post(new AdTimeoutTask(this, 0));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reads the subscription flag again, since it may have changed while the activity was in
        // the background.
        if (preferences != null) {
            isSubscribed = ((SharedPreferences) preferences.prefs).getBoolean("KEY_SUBS", false);
        }

        isActive = true;

        // Resumes tracking work 300 ms after return, but only if tracking was interrupted by a
        // pause and the report is not yet revealed.
        if (isTracking && isTrackingActive && wasPausedDuringTracking && !isRevealed) {
            AdTimeoutTask delayedRunnableTask = new AdTimeoutTask(this, 5);
            mainHandler.postDelayed(delayedRunnableTask, 300L);
        }
    }

    @Override
    public final void onPause() {
        // Records the interruption before super.onPause so onResume can tell that tracking was cut
        // short.
        if (isTracking && isTrackingActive) {
            wasPausedDuringTracking = true;
        }

        super.onPause();
        isActive = false;
    }

    @Override
    public final void onDestroy() {
        isActive = false;
        pendingResult = null;
        resultToShow = null;

        isTracking = false;

        // The named runnables are removed first; removeCallbacksAndMessages(null) then clears
        // everything else posted to mainHandler, including any pending DeferredCallback and
        // SampleReportRunnable.
        mainHandler.removeCallbacks(sampleRunnable);
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacksAndMessages(null);

        if (fpsChart != null) {
            fpsChart.setOnChartValueSelectedListener(null);
            fpsChart.clear();
            fpsChart.invalidate();
        }

        if (pingChart != null) {
            pingChart.setOnChartValueSelectedListener(null);
            pingChart.clear();
            pingChart.invalidate();
        }

        if (ramChart != null) {
            ramChart.setOnChartValueSelectedListener(null);
            ramChart.clear();
            ramChart.invalidate();
        }

        if (pingSamples != null) {
            pingSamples.clear();
        }

        if (fpsSamples != null) {
            fpsSamples.clear();
        }

        if (ramSamples != null) {
            ramSamples.clear();
        }

        // The temporary telemetry is wiped only when the activity is really closing, not when it
        // is recreated, for example after rotation.
        if (isFinishing()) {
            clearTelemetryCache();
        }

        // shutdownNow interrupts any running report or log task and discards tasks still waiting
        // in the queue.
        if (!workerExecutor.isShutdown()) {
            workerExecutor.shutdownNow();
        }

        if (!backgroundExecutor.isShutdown()) {
            backgroundExecutor.shutdownNow();
        }

        if (!logExecutor.isShutdown()) {
            logExecutor.shutdownNow();
        }

        if (telemetryDbHelper != null) {
            try {
                telemetryDbHelper.close();
            } catch (Exception ignored) {
            }
        }

        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }

        super.onDestroy();
    }

    /**
     * Reads one metric's samples for a session in time order and returns the values kept. A blank
     * session or metric key, a missing database helper, a null cursor or any exception returns the
     * list gathered so far, so callers may get an empty or partial list but never null. The sleeps
     * below block the calling thread, so this belongs on a worker thread.
     */
    public final ArrayList<Integer> loadMetricSamples(int labelResId, String sessionKey, String metricKey, String unit) {
        ArrayList<Integer> samples = new ArrayList<>();

        if (sessionKey == null || sessionKey.trim().isEmpty()) {
            return samples;
        }

        if (metricKey.trim().isEmpty()) {
            return samples;
        }

        if (telemetryDbHelper == null) {
            return samples;
        }

        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = telemetryDbHelper.getReadableDatabase();

            // Selects every column of this session's rows for one metric, oldest active time
            // first.
            cursor = database.query(
                    "HUD_TEMP_SAMPLE",
                    null,
                    "SESSION_ID=? AND METRIC_KEY=?",
                    new String[]{sessionKey, metricKey},
                    null,
                    null,
                    "ACTIVE_TIME_MS ASC"
            );

            if (cursor == null) {
                return samples;
            }

            int normalSampleCount = 0;

            while (cursor.moveToNext()) {
                int valueIndex = cursor.getColumnIndexOrThrow("VALUE_REAL");
                double rawValue = cursor.getDouble(valueIndex);

                // NaN, infinite and negative values are skipped and not counted, so
                // normalSampleCount counts only kept samples.
                if (Double.isNaN(rawValue)) {
                    continue;
                }

                if (Double.isInfinite(rawValue)) {
                    continue;
                }

                // Rounds to the nearest integer before the negative check, so 59.5 becomes 60 and
                // -0.4 becomes 0 and is kept.
                int value = (int) Math.round(rawValue);

                if (value < 0) {
                    continue;
                }

                samples.add(value);
                normalSampleCount++;

                // Log every sample at first, then only every 25th one
                if (normalSampleCount <= 80 || normalSampleCount % 25 == 0) {
                    // With this rule samples 1 to 80 are all logged, then only 100, 125, 150 and
                    // so on.
                    postLocalizedMessage(
                            R.string.report_loading_sample_line,
                            getString(labelResId),
                            normalSampleCount,
                            value,
                            unit
                    );
                }

                // Only the first 14 kept samples wait, so each call adds at most 14 × 110 = 1540
                // ms of delay.
                if (normalSampleCount <= 14) {
                    sleepQuietly(110L);
                }
            }

            return samples;
        } catch (Exception exception) {
            // Any failure returns the samples read so far; the cursor is still closed in finally.
            return samples;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Blank session or package arguments schedule nothing. The worker receives them under
     * "sessionId" and "packageName" and starts after 60 seconds.
     */
    public final void scheduleProfileNotification(String sessionLk, String gamePackageLk) {
        if (sessionLk == null || sessionLk.trim().isEmpty()) {
            return;
        }

        if (gamePackageLk == null || gamePackageLk.trim().isEmpty()) {
            return;
        }

        Data inputData = new Data.Builder()
                .putString("sessionId", sessionLk)
                .putString("packageName", gamePackageLk)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GameHistoryWorker.class)
                .setInputData(inputData)
                .setInitialDelay(60L, TimeUnit.SECONDS)
                .addTag("game_profile_notification_worker")
                .build();
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        // The unique name is built from the session key, and REPLACE means a second call for the
        // same session cancels the pending request and starts a new 60-second delay, while other
        // sessions are unaffected.
        workManager.enqueueUniqueWork("game_profile_notification_".concat(sessionLk), ExistingWorkPolicy.REPLACE, workRequest);
    }
}
