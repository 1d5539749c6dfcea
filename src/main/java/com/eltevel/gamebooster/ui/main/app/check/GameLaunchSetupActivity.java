/*
 * Prepares and launches the game whose package arrives as "packKey". onCreate reads the
 * preferences, binds the views and listeners with both launch buttons disabled, then queues the
 * first load (GameLaunchTask 0) and the profile-summary load on a single worker thread, requests
 * the review flow and creates the readiness controller, which onResume starts. Launch goes through
 * launchGame: on the worker it looks for an unfinished HUD session and either closes it through
 * TaskDispatcher 2 or continues on the UI thread with GameLaunchTask 8, while proceedLaunch starts
 * HudService and the game. suppressSwitchEvents brackets switch changes made in code, and
 * summaryRequestId drops stale summary results. onDestroy stops the readiness controller,
 * animations, frame callback and ad listener, and queues the database close behind the worker's
 * tasks.
 */
package com.eltevel.gamebooster.ui.main.app.check;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityHolder2;
import unnamed.DispatchRunnable;
import unnamed.FpsCounterCallback;
import unnamed.FpsPrefs;
import unnamed.GameLaunchSetupClickListener;
import unnamed.GameLaunchTask;
import unnamed.GameProfileSummary;
import unnamed.GameStatsDatabase;
import unnamed.HudController;
import unnamed.HudSessionRecord;
import unnamed.InterstitialAdHandler;
import unnamed.ServiceController;
import unnamed.SessionTimer;
import unnamed.SetupSwitchListener;
import unnamed.TaskDispatcher;

/**
 * The pre-launch check and play screen for the game passed as "packKey": it runs the readiness
 * checks (ServiceController mode 1), counts frames for three seconds, shows the game's profile
 * summary, offers the HUD and volume switches, and launches the game, with HudService when the
 * HUD is on. A HUD session left open by an earlier launch is closed first and its report opened.
 */
public class GameLaunchSetupActivity extends AppCompatActivity {

    /**
     * From the "packKey" extra; a null or blank value ends the screen in onCreate.
     */
    public String packageName;
    public Drawable appIcon;
    public String appLabel;

    /**
     * The icon and label are shown in three places: the app card, the header and the summary.
     */
    public ImageView appIconView;
    public ImageView headerIconView;
    public ImageView summaryIconView;
    public TextView appTitleView;
    public TextView headerTitleView;
    public TextView summaryTitleView;

    /** prefs and settings are the same `<pkg>_preferences` store. */
    public FpsPrefs prefs;
    public FpsPrefs settings;
    /**
     * Closed in onDestroy on the worker, after any load still using it.
     */
    public GameStatsDatabase gameStats;
    /**
     * One thread, so the first load, the summary load and the leftover-session check run in
     * submission order.
     */
    public ExecutorService worker;

    public ServiceController analyzer;
    public boolean analysisRunning = false;
    /**
     * Once analysisFinished is set, onResume no longer starts the readiness controller.
     */
    public boolean analysisFinished = false;
    /**
     * Null when the icon's drawable is not Animatable.
     */
    public Animatable analysisAnimator;
    public ValueAnimator progressAnimator;
    public LinearProgressIndicator progressIndicator;
    public TextView progressLabel;
    public TextView statusTextView;

    public View rootLayout;
    public View resultContainer;
    public TextView resultTitleView;
    public TextView resultMessageView;
    public TextView firstCheckView;
    public TextView secondCheckView;
    public TextView thirdCheckView;
    public TextView fourthCheckView;
    public TextView fifthCheckView;
    public TextView sixthCheckView;
    public TextView seventhCheckView;
    public TextView eighthCheckView;
    public TextView ninthCheckView;
    public TextView tenthCheckView;
    public TextView eleventhCheckView;
    public TextView twelfthCheckView;
    public TextView thirteenthCheckView;
    public TextView fourteenthCheckView;

    public TextView fpsText;
    public FpsCounterCallback fpsFrameCallback;

    /** Read from KEY_SUBS: a subscriber gets no interstitial and no ad waits. */
    public boolean proUser = false;
    /**
     * Always the opposite of proUser, as set in onCreate.
     */
    public boolean adAllowed = true;
    /** 1: the Launch button tries the interstitial first. */
    public int adMode = 1;
    /** What a closed interstitial continues with: 0 proceedToLaunch, 1 completeLaunch. */
    public int adCloseAction = 0;
    public LevelPlayInterstitialAd interstitialAd;

    public ReviewManager reviewManager;
    /**
     * The review-flow request from onCreate; continueLaunch clears it, so the review is asked for
     * at most once per screen.
     */
    public Task<ReviewInfo> pendingLaunch;

    public MaterialButton launchButton;
    public MaterialButton secondaryButton;
    /**
     * Set by launchGame and cleared only by restoreFailed; while set, Launch does nothing and
     * isHudBlocked is true.
     */
    public boolean launching = false;

    public View hintContainer;
    public TextView hintView;

    public View checksContainer;
    public View summaryContainer;
    public MaterialButton modeChecksButton;
    public MaterialButton modeSummaryButton;
    public boolean showChecks = true;
    public CompoundButton detailsSwitch;
    public boolean toggleEnabled = false;
    public View detailPanel;
    public TextView summaryEmptyView;
    public TextView summarySessionsView;
    public TextView summaryPlayTimeView;
    public TextView summaryFpsView;
    public TextView summaryPingView;
    public TextView summaryScoreView;
    public TextView summaryDrainView;
    /**
     * Incremented on the UI thread for each summary load; bindProfileSummary ignores a result
     * whose id is no longer current.
     */
    public int summaryRequestId = 0;

    public CompoundButton hudSwitch;
    public TextView hudStatusView;
    public CompoundButton volumeSwitch;
    public View volumePanel;
    public HudController hudController;
    /**
     * True while a switch is changed in code, so the handlers can tell that change from a user
     * action.
     */
    public boolean suppressSwitchEvents = false;
    /**
     * Consumed by refreshHud on the next resume.
     */
    public boolean awaitingPermissionResult = false;

    /** A missing or NULL column reads as 0. */
    public static double getDoubleValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column (index -1) or a NULL value gives 0.0 instead of an exception.
        if (index < 0 || cursor.isNull(index)) return 0d;
        return cursor.getDouble(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_game_launch_setup);

        prefs = new FpsPrefs(getApplicationContext(), 13);
        // settings and prefs are the same object, so writes through either are visible through
        // both.
        settings = prefs;
        proUser = prefs.prefs.getBoolean("KEY_SUBS", false);
        // Subscribers get no interstitial.
        adAllowed = !proUser;
        packageName = getIntent().getStringExtra("packKey");
        hudController = new HudController(getApplicationContext(), this, false);
        worker = Executors.newSingleThreadExecutor();

        rootLayout = findViewById(R.id.root_layout);
        Toolbar toolbar = findViewById(R.id.topAppBar);
        headerIconView = findViewById(R.id.header_icon);
        headerTitleView = findViewById(R.id.header_title);
        appIconView = findViewById(R.id.app_icon);
        appTitleView = findViewById(R.id.app_title);
        summaryIconView = findViewById(R.id.summary_icon);
        summaryTitleView = findViewById(R.id.summary_title);
        ImageView analyseIcon = findViewById(R.id.analyse_icon);
        // Only an Animatable drawable can be started and stopped by the readiness check.
        if (analyseIcon.getDrawable() instanceof Animatable) {
            analysisAnimator = (Animatable) analyseIcon.getDrawable();
        }
        progressIndicator = findViewById(R.id.progress_indicator);
        progressLabel = findViewById(R.id.progress_label);
        statusTextView = findViewById(R.id.status_text);
        resultContainer = findViewById(R.id.result_container);
        resultTitleView = findViewById(R.id.result_title);
        resultMessageView = findViewById(R.id.result_message);
        firstCheckView = findViewById(R.id.check_1);
        secondCheckView = findViewById(R.id.check_2);
        thirdCheckView = findViewById(R.id.check_3);
        fourthCheckView = findViewById(R.id.check_4);
        fifthCheckView = findViewById(R.id.check_5);
        sixthCheckView = findViewById(R.id.check_6);
        seventhCheckView = findViewById(R.id.check_7);
        eighthCheckView = findViewById(R.id.check_8);
        ninthCheckView = findViewById(R.id.check_9);
        tenthCheckView = findViewById(R.id.check_10);
        eleventhCheckView = findViewById(R.id.check_11);
        twelfthCheckView = findViewById(R.id.check_12);
        thirteenthCheckView = findViewById(R.id.check_13);
        fourteenthCheckView = findViewById(R.id.check_14);
        fpsText = findViewById(R.id.fps_text);
        hintContainer = findViewById(R.id.hint_container);
        hintView = findViewById(R.id.hint_text);
        checksContainer = findViewById(R.id.checks_container);
        summaryContainer = findViewById(R.id.summary_container);
        modeChecksButton = findViewById(R.id.mode_checks_button);
        modeSummaryButton = findViewById(R.id.mode_summary_button);
        detailsSwitch = findViewById(R.id.details_switch);
        detailPanel = findViewById(R.id.detail_panel);
        summaryEmptyView = findViewById(R.id.summary_empty);
        summarySessionsView = findViewById(R.id.summary_sessions);
        summaryPlayTimeView = findViewById(R.id.summary_play_time);
        summaryFpsView = findViewById(R.id.summary_fps);
        summaryPingView = findViewById(R.id.summary_ping);
        summaryScoreView = findViewById(R.id.summary_score);
        summaryDrainView = findViewById(R.id.summary_drain);
        hudSwitch = findViewById(R.id.hud_switch);
        hudStatusView = findViewById(R.id.hud_status);
        volumeSwitch = findViewById(R.id.volume_switch);
        volumePanel = findViewById(R.id.volume_panel);
        launchButton = findViewById(R.id.launch_button);
        secondaryButton = findViewById(R.id.secondary_button);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        // EdgeToEdge draws behind the system bars, so the root is padded by their insets; the
        // insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        toolbar.setNavigationOnClickListener(new GameLaunchSetupClickListener(this, 13));
        modeChecksButton.setOnClickListener(new GameLaunchSetupClickListener(this, 0));
        modeSummaryButton.setOnClickListener(new GameLaunchSetupClickListener(this, 2));
        findViewById(R.id.details_row).setOnClickListener(new GameLaunchSetupClickListener(this, 4));
        findViewById(R.id.details_label).setOnClickListener(new GameLaunchSetupClickListener(this, 5));
        findViewById(R.id.hud_settings_button).setOnClickListener(new GameLaunchSetupClickListener(this, 6));
        findViewById(R.id.insights_button).setOnClickListener(new GameLaunchSetupClickListener(this, 7));
        findViewById(R.id.info_button).setOnClickListener(new GameLaunchSetupClickListener(this, 8));
        findViewById(R.id.detail_button).setOnClickListener(new GameLaunchSetupClickListener(this, 9));
        findViewById(R.id.summary_header).setOnClickListener(new GameLaunchSetupClickListener(this, 10));
        findViewById(R.id.volume_open_button).setOnClickListener(new GameLaunchSetupClickListener(this, 11));
        secondaryButton.setOnClickListener(new GameLaunchSetupClickListener(this, 12));
        launchButton.setOnClickListener(new GameLaunchSetupClickListener(this, 14));
        // The Launch buttons wait for the readiness result.
        launchButton.setEnabled(false);
        secondaryButton.setEnabled(false);

        suppressSwitchEvents = true;
        // Set before the listeners are attached, so this initial state fires no handler.
        volumeSwitch.setChecked(prefs.prefs.getBoolean("HUD_VOLUME_ENABLED", false));
        suppressSwitchEvents = false;
        // The volume panel follows the stored switch value.
        setVolumePanelExpanded(volumeSwitch.isChecked());
        hudSwitch.setOnCheckedChangeListener(new SetupSwitchListener(this, 0));
        volumeSwitch.setOnCheckedChangeListener(new SetupSwitchListener(this, 1));
        detailsSwitch.setOnCheckedChangeListener(new SetupSwitchListener(this, 2));
        applyMode(true);
        updateToggle();
        setDetailPanelVisible(false, false);

        // The worker and views are set up before this check, so the cleanup in onDestroy also
        // works for this early finish; analyzer stays null, which onDestroy allows for.
        if (packageName == null || packageName.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.app_launch_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        worker.execute(new GameLaunchTask(this, 0));
        // The id is incremented before the task is queued, so the task carries the current request
        // number.
        worker.execute(new DispatchRunnable(++summaryRequestId, 1, this));
        reviewManager = ReviewManagerFactory.create(this);
        // Requested early so its result is usually ready by the time continueLaunch asks for it.
        pendingLaunch = reviewManager.requestReviewFlow();
        // Created here but started in onResume.
        analyzer = new ServiceController(getApplicationContext(), packageName, 1, new InterstitialAdHandler(this), new ActivityHolder2(this));
        if (!proUser) {
            // Runs once App reports it is ready; subscribers skip it.
            App.instance.runWhenReady(this, new GameLaunchTask(this, 7));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The HUD switch is refreshed on every resume, since returning from the permission screen
        // can change it.
        refreshHud(true);
        // A check that was interrupted, for example by leaving the screen, starts again unless it
        // has already finished or is still running.
        if (analyzer != null && !analysisFinished && !analyzer.running) {
            analyzer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (analyzer != null) {
            analyzer.running = false;
            if (analyzer.executor != null && !analyzer.executor.isShutdown()) {
                // shutdownNow also interrupts the controller's running task.
                analyzer.executor.shutdownNow();
            }
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (fpsFrameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(fpsFrameCallback);
            fpsFrameCallback = null;
        }
        if (interstitialAd != null) {
            // The listener is cleared so a late ad callback cannot reach this destroyed activity.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
        // Queued after any running load, so the database is closed once nothing uses it.
        worker.execute(() -> {
            if (gameStats != null) gameStats.close();
        });
        // shutdown still runs the queued close, but accepts no new work.
        worker.shutdown();
    }

    /** Runs the progress bar and its percentage across the pre-launch check's time budget. */
    public void startAnalysisProgress() {
        if (progressAnimator != null) progressAnimator.cancel();
        // 0 to 100 over 7.5 s with ValueAnimator's default accelerate-decelerate curve, so the
        // middle moves faster than the ends; a running animation is cancelled first.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(7500L);
        progressAnimator.addUpdateListener(animation -> {
            int percent = (int) animation.getAnimatedValue();
            progressIndicator.setProgress(percent);
            progressLabel.setText(getString(R.string.analyze_format_percent, percent));
        });
        progressAnimator.start();
    }

    public void showCheckResult(TextView view, String value) {
        // ScanActivity.setTextOrPlaceholder supplies the placeholder text for a missing value.
        ScanActivity.setTextOrPlaceholder(view, value);
    }

    public void showResults() {
        // The progress stops where it is if the results arrive before the 7.5 s are up.
        if (progressAnimator != null) progressAnimator.cancel();
        resultContainer.setVisibility(View.VISIBLE);
    }

    /** The readiness result is in (and any interstitial closed): Launch can be pressed. */
    public void proceedToLaunch() {
        launchButton.setEnabled(true);
        secondaryButton.setEnabled(true);
    }

    /** After the readiness result: asks for the in-app review once its request has succeeded. */
    public void continueLaunch() {
        if (pendingLaunch != null && pendingLaunch.isComplete() && pendingLaunch.isSuccessful()) {
            // Asked for only when the request finished successfully; a request still pending or
            // failed is dropped without a review.
            reviewManager.launchReviewFlow(this, pendingLaunch.getResult());
        }
        pendingLaunch = null;
    }

    /** The interstitial shown on Launch has closed: go on with the launch. */
    public void completeLaunch() {
        launchGame();
    }

    public void onFpsMeasured() {
        hintContainer.setVisibility(View.VISIBLE);
        // Runs on the calling thread, not on the worker.
        new GameLaunchTask(this, 1).run();
    }

    /**
     * Closes a HUD session left open by an earlier launch (TaskDispatcher 2 opens its report),
     * otherwise launches the game through proceedLaunch.
     */
    public void launchGame() {
        // A second tap while the check or the launch is under way is ignored.
        if (launching) return;
        launching = true;
        worker.execute(() -> {
            HudSessionRecord leftover = null;
            GameStatsDatabase hudStore = null;
            try {
                // A separate store instance from gameStats, closed in finally even if the lookup
                // throws.
                hudStore = new GameStatsDatabase(getApplicationContext(), 2);
                // If the lookup throws, leftover stays null and the launch goes ahead normally.
                leftover = hudStore.loadUnfinishedHudSession();
            } catch (Exception ignored) {
            } finally {
                if (hudStore != null) hudStore.close();
            }
            if (leftover != null) {
                // Runs directly on the worker thread, not posted to the UI thread.
                new TaskDispatcher(2, this, leftover).run();
            } else {
                runOnUiThread(new GameLaunchTask(this, 8));
            }
        });
    }

    /** Starts HudService when the HUD is on, then the game's launch intent. */
    public void proceedLaunch() {
        // The activity may have gone away while the worker was checking.
        if (isFinishing() || isDestroyed()) return;
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Toast.makeText(getApplicationContext(), R.string.app_launch_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The same new launchId is stored in the preferences with the package and sent to
        // HudService, so the markers and the HUD session they started match.
        if (prefs.prefs.getBoolean("HUD_ENABLED", false)) {
            String launchId = UUID.randomUUID().toString();
            prefs.putString("active_hud_launch_id_v1", launchId);
            prefs.putString("active_hud_game_package_v1", packageName);
            Intent hud = new Intent(getApplicationContext(), HudService.class);
            hud.putExtra("gamePackage", packageName);
            hud.putExtra("launchId", launchId);
            // startForegroundService requires the service to call startForeground promptly, which
            // HudService does in onCreate.
            ContextCompat.startForegroundService(getApplicationContext(), hud);
        }
        startActivity(launchIntent);
        finish();
    }

    /** The leftover HUD session is closed: its launch markers no longer apply. Runs off the UI thread. */
    public void finishLaunchSetup() {
        SharedPreferences.Editor editor = prefs.prefs.edit();
        // Cleared to empty strings rather than removed; apply writes them in the background.
        editor.putString("active_hud_launch_id_v1", "");
        editor.putString("active_hud_game_package_v1", "");
        editor.apply();
    }

    /** Closing the leftover HUD session failed; GameLaunchTask 6 reports it. */
    public void restoreFailed() {
        // Only the guard is reset, so Launch can be pressed again.
        launching = false;
    }

    /** The readiness lines (true) or the game's profile summary (false). */
    public void applyMode(boolean checks) {
        showChecks = checks;
        checksContainer.setVisibility(checks ? View.VISIBLE : View.GONE);
        summaryContainer.setVisibility(checks ? View.GONE : View.VISIBLE);
        // The two mode buttons stay in opposite states.
        modeChecksButton.setChecked(checks);
        modeSummaryButton.setChecked(!checks);
    }

    /** toggleEnabled shows the readiness lines in full instead of one line each. */
    public void updateToggle() {
        suppressSwitchEvents = true;
        detailsSwitch.setChecked(toggleEnabled);
        suppressSwitchEvents = false;
        TextView[] lines = {firstCheckView, secondCheckView, thirdCheckView, fourthCheckView, fifthCheckView, sixthCheckView, seventhCheckView,
                eighthCheckView, ninthCheckView, tenthCheckView, eleventhCheckView, twelfthCheckView, thirteenthCheckView, fourteenthCheckView};
        for (TextView line : lines) {
            // With toggleEnabled false each line is single-line and ends in "…"; with it true
            // lines wrap and show in full.
            line.setSingleLine(!toggleEnabled);
            line.setEllipsize(toggleEnabled ? null : TextUtils.TruncateAt.END);
        }
    }

    public void onOptionChecked(boolean checked) {
        // Ignored when the switch was changed by updateToggle itself.
        if (suppressSwitchEvents) return;
        toggleEnabled = checked;
        updateToggle();
    }

    public void setDetailPanelVisible(boolean show, boolean animate) {
        if (show) {
            // Animated: starts at alpha 0 and fades to 1 over 200 ms. Not animated: alpha goes
            // straight to 1, undoing any fade left part way.
            detailPanel.setAlpha(animate ? 0f : 1f);
            detailPanel.setVisibility(View.VISIBLE);
            if (animate) detailPanel.animate().alpha(1f).setDuration(200L).start();
        } else {
            detailPanel.setVisibility(View.GONE);
        }
    }

    public void setVolumePanelExpanded(boolean expanded) {
        volumePanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /** The volume booster warning was cancelled: the switch goes back off. */
    public void cancelVolumeBooster() {
        // Not bracketed by suppressSwitchEvents, so the volume switch's own listener runs for this
        // change.
        volumeSwitch.setChecked(false);
    }

    /** The HUD cannot be switched on while the launch is under way. */
    public boolean isHudBlocked() {
        return launching;
    }

    /**
     * Shows the HUD setting. Back from the permission screen (resumed), a HUD that is now ready is
     * switched on.
     */
    public void refreshHud(boolean resumed) {
        if (resumed && awaitingPermissionResult) {
            awaitingPermissionResult = false;
            // The HUD is switched on only if the controller reports it ready; otherwise the stored
            // value stays.
            if (hudController.isReady()) settings.putBoolean("HUD_ENABLED", true);
        }
        suppressSwitchEvents = true;
        // The switch is set from the stored value without firing its listener.
        hudSwitch.setChecked(prefs.prefs.getBoolean("HUD_ENABLED", false));
        suppressSwitchEvents = false;
        // updateSwitchStates writes the switch back to HUD_ENABLED, which here stores the value
        // just read.
        updateSwitchStates();
    }

    /** Stores the HUD switch and lets the volume switch follow it. */
    public void updateSwitchStates() {
        boolean hudOn = hudSwitch.isChecked();
        settings.putBoolean("HUD_ENABLED", hudOn);
        hudStatusView.setText(hudOn ? R.string.setup_hud_on : R.string.setup_hud_off);
        // The volume switch works only while the HUD is on.
        volumeSwitch.setEnabled(hudOn);
    }

    /** The profile summary for load number requestId; null when the game has none yet. */
    public void bindProfileSummary(int requestId, GameProfileSummary summary) {
        // A result from an older request, or one arriving after the screen closed, is discarded.
        if (requestId != summaryRequestId || isFinishing() || isDestroyed()) return;
        // A missing summary and one with zero sessions both show the empty view.
        boolean empty = summary == null || summary.sessionCount == 0;
        summaryEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.summary_values).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) return;
        // The plural form is chosen by sessionCount, and the count is also passed as the format
        // argument.
        summarySessionsView.setText(getResources().getQuantityString(R.plurals.setup_summary_sessions, summary.sessionCount, summary.sessionCount));
        summaryPlayTimeView.setText(SessionTimer.formatDuration(summary.totalPlayTimeMs));
        summaryFpsView.setText(getString(R.string.setup_summary_fps, String.format(Locale.US, "%.0f", summary.avgFps), summary.fpsSource));
        summaryPingView.setText(getString(R.string.analyze_format_ms, String.format(Locale.US, "%.0f", summary.avgPing)));
        summaryScoreView.setText(String.format(Locale.US, "%.0f", summary.performanceScore));
        // Battery drain is shown with one decimal, e.g. 12.34 as "12.3"; the other values are
        // rounded to whole numbers.
        summaryDrainView.setText(getString(R.string.setup_summary_drain, String.format(Locale.US, "%.1f", summary.batteryDrainPerHour)));
    }
}
