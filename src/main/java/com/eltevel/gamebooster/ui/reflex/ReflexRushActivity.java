/*
 * Runs a 30-second tap-reaction game across three panels: a start panel showing stored stats, a
 * game panel whose playArea holds target views, and a result panel for the finished run. Per-run
 * state lives in the score, combo, hit and reaction fields. finishSession writes these as one row
 * in REFLEX_RUSH_SESSIONS, then reloads aggregate stats from the same database for display.
 * Delayed work runs through mainHandler or the play area's queue, so resetPlayArea and
 * finishSession clear that work before the panels change. Interstitial ads are requested only
 * while KEY_SUBS is false.
 */
package com.eltevel.gamebooster.ui.reflex;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.Random;

import unnamed.ImmersiveModeTask;
import unnamed.FpsPrefs;
import unnamed.InterstitialAdListener;
import unnamed.ReflexRushTask;
import unnamed.ReflexClickListener;
import unnamed.ReflexDelayedTask;
import unnamed.ReflexCountdown;
import unnamed.GameStatsDatabase;
import unnamed.ReflexRushStats;
import unnamed.TaskRunner;
import unnamed.ObfuscatedTask;

public class ReflexRushActivity extends AppCompatActivity {

    /**
     * Length of one run in milliseconds; getElapsedFraction divides by it, so 15000 ms after
     * startTime gives 0.5.
     */
    private static final long GAME_DURATION_MS = 30000L;

    /**
     * All delayed game tasks are posted to this main-looper handler, so one
     * removeCallbacksAndMessages(null) call cancels every one of them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();

    public GameStatsDatabase dbHelper;
    public FpsPrefs prefsHelper;
    /**
     * Aggregate figures read from dbHelper; reloaded after each inserted session so the start and
     * result panels show the latest best score and counts.
     */
    public ReflexRushStats stats;

    /**
     * Mirrors the KEY_SUBS preference and is re-read in onResume; adAllowed is set to its negation
     * after onCreate and after each onResume.
     */
    public boolean subscribed;
    public LevelPlayInterstitialAd interstitialAd = null;
    /**
     * Set once requestAdIfNeeded hands off to the app; while it stays true, later calls return
     * without requesting again.
     */
    public boolean adRequested = false;
    /**
     * False from onPause or onDestroy until the next onResume.
     */
    public boolean resumed = true;
    public boolean adAllowed;
    public boolean adShown = false;

    public FrameLayout playArea;
    public View startPanel;
    public View gameContent;
    public View resultPanel;

    public TextView timerText;
    public TextView scoreText;
    public TextView comboText;
    public TextView avgReactionText;
    public TextView bestReactionText;
    public TextView resultReactionText;
    public TextView resultBestReactionText;
    public TextView resultComboText;
    public TextView resultFocusText;
    public TextView resultHintText;

    public TextView startRankText;
    public TextView startBestScoreText;
    public TextView startLastScoreText;
    public TextView startSessionText;
    public TextView startBestReactionText;
    public TextView resultLabelText;
    public TextView resultScoreText;
    public TextView resultRankText;
    public TextView resultBestText;

    public MaterialButton playButton;
    public MaterialButton exitButton;
    public MaterialButton retryButton;
    public MaterialButton continueButton;
    public MaterialButton endRunButton;

    public ReflexCountdown countDownTimer;
    /**
     * True while a run is active; finishSession checks it together with the game panel's
     * visibility to ignore repeated calls.
     */
    public boolean running = false;
    /**
     * Zero means no run has started, and getElapsedFraction then reports 0.
     */
    public long startTime = 0L;
    public int lastSecond = -1;

    public int score = 0;
    public int combo = 0;
    public int bestCombo = 0;
    public int hitCount = 0;
    public int trapCount = 0;
    public int missCount = 0;
    public long totalReaction = 0L;
    /**
     * Long.MAX_VALUE marks that no hit has been timed yet; updateHud shows an empty value for it
     * and finishSession stores 0 instead.
     */
    public long bestReaction = Long.MAX_VALUE;
    public int lastSlot = -1;

    public final ReflexRushTask actionRunner = new ReflexRushTask(this, 3);

    /**
     * Shared palette for HUD values, results and targets; colorNeutral also colours every label
     * part drawn by setLabeledText.
     */
    public static final int colorNeutral = Color.rgb(167, 162, 176);
    public static final int colorGreen = Color.rgb(0, 255, 10);
    public static final int colorLightText = Color.rgb(220, 255, 224);
    public static final int colorGold = Color.rgb(214, 154, 45);
    public static final int colorBonusText = Color.rgb(255, 240, 210);
    public static final int colorRed = Color.rgb(217, 107, 99);
    public static final int colorPale = Color.rgb(255, 218, 214);




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflex_rush);

        // The preferences helper must exist before KEY_SUBS is read from its prefs on the next
        // lines.
        prefsHelper = new FpsPrefs(getApplicationContext(), 13);
        dbHelper = new GameStatsDatabase(getApplicationContext(), "REFLEX_RUSH_DB.db", null, 1);
        subscribed = ((SharedPreferences) prefsHelper.prefs).getBoolean("KEY_SUBS", false);
        adAllowed = !subscribed;

        // Views are bound first because bindActions, resetPlayArea and renderStartStats all
        // dereference them.
        bindViews();
        bindActions();
        resetPlayArea();
        // Stats must be loaded before renderStartStats reads bestScore, score, totalSessions and
        // bestReaction.
        stats = dbHelper.loadReflexRushStats();
        renderStartStats();

        // Only the start panel is visible at launch; the game and result panels appear later
        // through showGameContent and finishSession.
        startPanel.setVisibility(View.VISIBLE);
        gameContent.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        applyImmersiveMode();
        applyImmersiveMode();

        if (!subscribed) requestAdIfNeeded();
    }

    @Override
    public final void onDestroy() {
        // Cancels the countdown and pending handler tasks so none of them run against a destroyed
        // activity.
        resetPlayArea();
        resumed = false;
        // Detaching the listener stops ad callbacks from reaching this activity after it is gone.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
        if (dbHelper != null) {
            // A failure while closing is swallowed so that super.onDestroy still runs.
            try {
                dbHelper.close();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reading the flag here lets a subscription change made while paused take effect
        // without recreating the activity.
        if (prefsHelper != null) subscribed = ((SharedPreferences) prefsHelper.prefs).getBoolean("KEY_SUBS", false);
        adAllowed = !subscribed;
        applyImmersiveMode();
        resumed = true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus, because the system bars
        // can come back while focus is elsewhere.
        if (hasFocus) applyImmersiveMode();
    }

    private void bindActions() {
        // All five buttons share one listener class, told apart only by the integer passed in.
        playButton.setOnClickListener(new ReflexClickListener(this, 1));
        exitButton.setOnClickListener(new ReflexClickListener(this, 2));
        retryButton.setOnClickListener(new ReflexClickListener(this, 3));
        continueButton.setOnClickListener(new ReflexClickListener(this, 4));
        endRunButton.setOnClickListener(new ReflexClickListener(this, 5));
    }

    private void bindViews() {
        startPanel = findViewById(R.id.startPanel);
        gameContent = findViewById(R.id.gameContent);
        resultPanel = findViewById(R.id.resultPanel);

        playArea = findViewById(R.id.playArea);

        timerText = findViewById(R.id.timerText);
        scoreText = findViewById(R.id.scoreText);
        comboText = findViewById(R.id.comboText);
        avgReactionText = findViewById(R.id.avgReactionText);
        bestReactionText = findViewById(R.id.bestReactionText);

        startRankText = findViewById(R.id.startRankText);
        startBestScoreText = findViewById(R.id.startBestScoreText);
        startLastScoreText = findViewById(R.id.startLastScoreText);
        startSessionText = findViewById(R.id.startSessionText);
        startBestReactionText = findViewById(R.id.startBestReactionText);

        resultLabelText = findViewById(R.id.resultLabelText);
        resultScoreText = findViewById(R.id.resultScoreText);
        resultRankText = findViewById(R.id.resultRankText);
        resultBestText = findViewById(R.id.resultBestText);
        resultReactionText = findViewById(R.id.resultReactionText);
        resultBestReactionText = findViewById(R.id.resultBestReactionText);
        resultComboText = findViewById(R.id.resultComboText);
        resultFocusText = findViewById(R.id.resultFocusText);
        resultHintText = findViewById(R.id.resultHintText);

        playButton = findViewById(R.id.playButton);
        exitButton = findViewById(R.id.exitButton);
        retryButton = findViewById(R.id.retryButton);
        continueButton = findViewById(R.id.continueButton);
        endRunButton = findViewById(R.id.endRunButton);
    }

    public final void showGameContent() {
        startPanel.setVisibility(View.GONE);
        gameContent.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        applyImmersiveMode();
        // The task is posted to playArea's queue, so it runs after the visibility change above
        // instead of during this call.
        playArea.post(new ReflexRushTask(this, 4));
    }

    public final void resetPlayArea() {
        // Stops the run and its countdown first, so that no tick fires while the board is being
        // cleared.
        running = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // A null token removes every pending callback and message on the handler, including label
        // and game tasks.
        mainHandler.removeCallbacksAndMessages(null);

        // The null checks let this run even before bindViews has assigned the views.
        if (playArea != null) playArea.removeAllViews();

        if (timerText != null) {
            // Cancels any running animation and restores the timer's default scale, colour and
            // background, undoing whatever styling the run applied.
            timerText.animate().cancel();
            timerText.setScaleX(1f);
            timerText.setScaleY(1f);
            timerText.setTextColor(Color.WHITE);
            timerText.setBackgroundResource(R.drawable.reflex_timer_normal_bg);
        }
    }

    private void renderStartStats() {
        startRankText.setText(getRankLabel(stats.bestScore));
        startBestScoreText.setText(getString(R.string.reflex_best_score_value, stats.bestScore));
        setLabeledText(startLastScoreText, getString(R.string.reflex_last_label), String.valueOf(stats.score), Color.WHITE);
        setLabeledText(startSessionText, getString(R.string.reflex_runs_label), String.valueOf(stats.totalSessions), Color.WHITE);
        // finishSession stores 0 when a run had no hits, so any value of 0 or less is shown as an
        // empty reading in neutral grey.
        if (stats.bestReaction > 0) {
            setLabeledText(startBestReactionText, getString(R.string.reflex_best_label), getString(R.string.reflex_value_ms, stats.bestReaction), colorGreen);
        } else {
            setLabeledText(startBestReactionText, getString(R.string.reflex_best_label), getString(R.string.reflex_empty_ms), colorNeutral);
        }
    }

    public final void updateHud() {
        setLabeledText(scoreText, getString(R.string.reflex_score_label), String.valueOf(score), colorGreen);
        // Combo 0–4 shows white, 5–14 green, 15 and up gold; for example, a combo of 7 is green.
        int comboColor = combo >= 15 ? colorGold : (combo >= 5 ? colorGreen : Color.WHITE);
        setLabeledText(comboText, getString(R.string.reflex_combo_label), getString(R.string.reflex_combo_value, combo), comboColor);

        if (hitCount > 0) {
            // Integer division, guarded by hitCount > 0. For example, 1250 ms over 4 hits gives
            // 312 ms, which colorForReaction shows as gold.
            long avg = totalReaction / hitCount;
            setLabeledText(avgReactionText, getString(R.string.reflex_avg_label), getString(R.string.reflex_value_ms, avg), colorForReaction(avg));
        } else {
            setLabeledText(avgReactionText, getString(R.string.reflex_avg_label), getString(R.string.reflex_empty_ms), colorNeutral);
        }

        if (bestReaction != Long.MAX_VALUE) {
            setLabeledText(bestReactionText, getString(R.string.reflex_best_label), getString(R.string.reflex_value_ms, bestReaction), colorForReaction(bestReaction));
        } else {
            setLabeledText(bestReactionText, getString(R.string.reflex_best_label), getString(R.string.reflex_empty_ms), colorNeutral);
        }
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; at density 2.75, 2 dp is 5.5 and becomes 6 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void vibrateOneShot(int amplitude, long durationMs) {
        Vibrator vibrator;
        // API 31+ gets the default vibrator through VibratorManager, while older releases use the
        // legacy vibrator service.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager manager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = manager != null ? manager.getDefaultVibrator() : null;
        } else {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Returns quietly on devices without a vibrator.
        if (vibrator == null || !vibrator.hasVibrator()) return;

        // Amplitude applies only on API 26+, where VibrationEffect requires 1–255 or
        // DEFAULT_AMPLITUDE; older devices vibrate for the duration alone.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude));
        } else {
            vibrator.vibrate(durationMs);
        }
    }

    public final void vibratePattern(long[] timings, int[] amplitudes) {
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager manager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = manager != null ? manager.getDefaultVibrator() : null;
        } else {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrator == null || !vibrator.hasVibrator()) return;

        if (Build.VERSION.SDK_INT >= 26) {
            // A repeat index of -1 plays the waveform once. timings and amplitudes must have equal
            // lengths, and each timing is the length of one step.
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
        } else {
            // Below API 26 the pattern is ignored, and a single 90 ms buzz plays instead.
            vibrator.vibrate(90L);
        }
    }

    public final void loadInterstitialAd() {
        if (subscribed || isFinishing() || isDestroyed()) return;
        // Each call replaces interstitialAd with a fresh instance. The listener is attached before
        // loadAd so that load callbacks reach this activity.
        interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setListener(new InterstitialAdListener(this, 1));
        interstitialAd.loadAd();
    }

    public final void applyImmersiveMode() {
        Window window = getWindow();
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // On API 28+ the window is allowed to draw into the short-edge display cutout area.
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        }
        View decorView = window.getDecorView();
        // The immersive task is posted to the decor view's queue and runs after the current UI
        // work.
        if (decorView != null) decorView.post(new ImmersiveModeTask(window, decorView));
    }


    public final void finishSession() {
        // Returns only when the run is stopped and the game panel is hidden. A call while the HUD
        // is still showing therefore finishes the run even if running is already false.
        if (!running && gameContent.getVisibility() != View.VISIBLE) return;
        running = false;
        // Every timer and pending task is stopped before the session is written, so nothing
        // changes the score afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        playArea.removeAllViews();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // A run with no hits saves 0 for both its average and its best reaction.
        long avg = hitCount > 0 ? totalReaction / hitCount : 0;
        long best = bestReaction == Long.MAX_VALUE ? 0 : bestReaction;
        // The previous best is read before the insert, because reloading afterwards would already
        // include this run's score.
        int previousBest = dbHelper.loadReflexRushStats().bestScore;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SCORE", score);
        values.put("AVG_REACTION", avg);
        values.put("BEST_REACTION", best);
        values.put("BEST_COMBO", bestCombo);
        values.put("HIT_COUNT", hitCount);
        values.put("TRAP_COUNT", trapCount);
        values.put("MISS_COUNT", missCount);
        values.put("CREATED_AT", System.currentTimeMillis());
        db.insert("REFLEX_RUSH_SESSIONS", null, values);
        stats = dbHelper.loadReflexRushStats();

        resultScoreText.setText(String.valueOf(score));
        resultRankText.setText(getRankLabel(score));
        resultBestText.setText(getString(R.string.reflex_best_score_value, stats.bestScore));
        if (avg > 0) {
            resultReactionText.setText(getString(R.string.reflex_average_reaction_value, avg));
            resultReactionText.setTextColor(colorForReaction(avg));
        } else {
            resultReactionText.setText(getString(R.string.reflex_average_reaction_empty));
            resultReactionText.setTextColor(Color.WHITE);
        }
        if (best > 0) {
            resultBestReactionText.setText(getString(R.string.reflex_best_reaction_value, best));
            resultBestReactionText.setTextColor(colorForReaction(best));
        } else {
            resultBestReactionText.setText(getString(R.string.reflex_best_reaction_empty));
            resultBestReactionText.setTextColor(Color.WHITE);
        }
        resultComboText.setText(getString(R.string.reflex_best_combo_value, bestCombo));
        if (bestCombo >= 15) {
            resultComboText.setTextColor(colorGold);
        } else if (bestCombo >= 5) {
            resultComboText.setTextColor(colorGreen);
        } else {
            resultComboText.setTextColor(Color.WHITE);
        }
        resultFocusText.setText(getString(R.string.reflex_result_focus_value, hitCount, missCount, trapCount));

        // With previousBest 900 and score 1000, the run is a new best. With previousBest 0, it
        // counts as the first run whatever the score. With 900 against 700, the hint shows 200
        // points left. With equal scores, the hint suggests a combo.
        if (score > previousBest && previousBest > 0) {
            resultLabelText.setText(getString(R.string.reflex_result_new_best));
            resultHintText.setText(getString(R.string.reflex_hint_new_best));
        } else if (previousBest == 0) {
            resultLabelText.setText(getString(R.string.reflex_result_first_run));
            resultHintText.setText(getString(R.string.reflex_hint_first_score));
        } else if (previousBest > score) {
            resultLabelText.setText(getString(R.string.reflex_result_complete));
            resultHintText.setText(getString(R.string.reflex_hint_record_left, previousBest - score));
        } else {
            resultLabelText.setText(getString(R.string.reflex_result_complete));
            resultHintText.setText(getString(R.string.reflex_hint_try_combo));
        }

        continueButton.setText(getString(R.string.close_));

        // Below API 26, vibratePattern would only give a fixed 90 ms buzz, so a 100 ms one-shot is
        // chosen directly.
        if (Build.VERSION.SDK_INT >= 26) {
            vibratePattern(new long[]{0, 35, 45, 45}, new int[]{0, 90, 0, 120});
        } else {
            vibrateOneShot(120, 100);
        }
        startPanel.setVisibility(View.GONE);
        gameContent.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        applyImmersiveMode();

        // Retry and continue are hidden and disabled as results appear; this method never turns
        // them back on, and its only later step is the task posted after 700 ms.
        setActionButtonsEnabled(false);
        mainHandler.postDelayed(new ReflexRushTask(this, 1), 700);

        // Every second completed run schedules an extra delayed task
        SharedPreferences adPrefs = getSharedPreferences("REFLEX_RUSH_AD_PREFS", MODE_PRIVATE);
        // The counter persists across launches in its own preferences file; the third completion
        // stores 3 and posts nothing, while the fourth stores 4 and posts the task.
        int completed = adPrefs.getInt("KEY_REFLEX_COMPLETED_SESSIONS", 0) + 1;
        adPrefs.edit().putInt("KEY_REFLEX_COMPLETED_SESSIONS", completed).apply();
        if (completed % 2 == 0) {
            mainHandler.postDelayed(new ReflexRushTask(this, 2), 650);
        }
    }

    public final float getElapsedFraction() {
        // Returns 0 before any start. The result is clamped to 0..1, so 33000 ms elapsed gives
        // 1.1, which becomes 1.
        if (startTime <= 0) return 0f;
        float fraction = (System.currentTimeMillis() - startTime) / (float) GAME_DURATION_MS;
        if (fraction < 0f) return 0f;
        if (fraction > 1f) return 1f;
        return fraction;
    }

    public static int colorForReaction(long ms) {
        // Reaction times up to 260 ms are green, 261–420 ms gold and anything slower red; for
        // example, 300 ms is gold.
        if (ms <= 260) return colorGreen;
        if (ms <= 420) return colorGold;
        return colorRed;
    }

    public final String getRankLabel(int val) {
        // Thresholds are tested from highest to lowest, so 1300 is gold while 1299 falls to
        // silver.
        if (val >= 2400) return getString(R.string.reflex_rank_ultra);
        if (val >= 1800) return getString(R.string.reflex_rank_pro);
        if (val >= 1300) return getString(R.string.reflex_rank_gold);
        if (val >= 850) return getString(R.string.reflex_rank_silver);
        if (val >= 450) return getString(R.string.reflex_rank_bronze);
        return getString(R.string.reflex_rank_rookie);
    }

    public static void setLabeledText(TextView view, String label, String value, int valueColor) {
        String fullText = label + "\n" + value;
        SpannableString span = new SpannableString(fullText);

        // The +1 skips the newline. For label "Score" and value "40", the label spans 0–5 and the
        // value spans 6–8.
        int valueStart = label.length() + 1;
        int valueEnd = fullText.length();

        // The label part is muted grey at 82% size, and the value part is bold in the given
        // colour.
        span.setSpan(new ForegroundColorSpan(colorNeutral), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.82f), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(valueColor), valueStart, valueEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), valueStart, valueEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(span);
    }

    public final GradientDrawable createRoundedBackground(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // Builds an oval with a 2 dp outline, which draws a circle on a square view.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(dpToPx(2), strokeColor);
        return drawable;
    }

    public final void requestAdIfNeeded() {
        if (subscribed || isFinishing() || isDestroyed()) return;
        // Nothing is requested while a loaded ad is already waiting.
        if (interstitialAd != null && interstitialAd.isAdReady()) return;
        if (adRequested) return;
        App app = App.instance;
        if (app == null) return;
        // The flag is set before handing off, so repeated calls during the wait do nothing.
        adRequested = true;
        // The request itself is deferred until App reports it is ready.
        app.runWhenReady(this, new TaskRunner(this, 3));
    }

    public final void styleTargetView(TextView targetView, int value, boolean isBonus) {
        // Bonus targets use two lines: a heading at 82% size above the value at 105%, with the
        // whole text bold.
        if (isBonus) {
            targetView.setSingleLine(false);
            targetView.setMaxLines(2);
            targetView.setTextSize(10f);
            targetView.setTextColor(colorBonusText);

            String t1 = getString(R.string.reflex_target_bonus_text);
            String t2 = getString(R.string.reflex_target_normal_text, value);
            String fullText = t1 + "\n" + t2;

            SpannableString ss = new SpannableString(fullText);
            ss.setSpan(new RelativeSizeSpan(0.82f), 0, t1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1.05f), t1.length() + 1, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            targetView.setText(ss);
            targetView.setBackground(createRoundedBackground(getColor(R.color.reflex_bonus_surface), getColor(R.color.reflex_bonus_stroke)));
            targetView.setTextColor(getColor(R.color.reflex_bonus_text));
        } else {
            // Normal targets are reset to a single 15sp line, because a reused view may previously
            // have been styled as a bonus target.
            targetView.setSingleLine(true);
            targetView.setMaxLines(1);
            targetView.setText(getString(R.string.reflex_target_normal_text, value));
            targetView.setTextSize(15f);
            targetView.setTextColor(colorLightText);

            targetView.setBackground(createRoundedBackground(getColor(R.color.reflex_target_surface), getColor(R.color.reflex_target_stroke)));
            targetView.setTextColor(getColor(R.color.reflex_target_text));
        }
    }


    public final void styleNormalTarget(TextView targetView, int value) {
        targetView.setSingleLine(true);
        targetView.setMaxLines(1);
        targetView.setText(getString(R.string.reflex_target_normal_text, value));
        targetView.setTextSize(15f);
        // Values of 5 or less get gold text first, before the target text colour resource is
        // applied.
        targetView.setTextColor(value <= 5 ? colorGold : colorLightText);
        targetView.setBackground(createRoundedBackground(getColor(R.color.reflex_target_surface), getColor(R.color.reflex_target_stroke)));
        targetView.setTextColor(getColor(R.color.reflex_target_text));
    }

    public final void setActionButtonsEnabled(boolean enabled) {
        // INVISIBLE keeps each button's layout space, so the result panel does not shift;
        // endRunButton changes only its enabled state and keeps its visibility.
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        if (retryButton != null) {
            retryButton.setVisibility(visibility);
            retryButton.setEnabled(enabled);
        }
        if (continueButton != null) {
            continueButton.setVisibility(visibility);
            continueButton.setEnabled(enabled);
        }
        if (endRunButton != null) endRunButton.setEnabled(enabled);
    }

    /**
     * A new round starts with the end-run button usable again.
     */
    public final void resetHud() {
        if (endRunButton != null) endRunButton.setEnabled(true);
    }

    /**
     * The interstitial due after this run was not loaded: request one for a later run.
     */
    public final void onInterstitialNotReady() {
        requestAdIfNeeded();
    }

    public static void pulseView(TextView view, boolean success) {
        // The previous animation is cancelled first, so rapid taps do not stack animations. A hit
        // grows to 125% and a miss shrinks to 20%, both fading out over 115 ms.
        view.animate().cancel();
        view.animate()
                .scaleX(success ? 1.25f : 0.20f)
                .scaleY(success ? 1.25f : 0.20f)
                .alpha(0f)
                .setDuration(115)
                .withEndAction(new ObfuscatedTask(view, 15))
                .start();
    }

    public final void showFloatingLabel(String text, int color, TextView anchor) {
        // Positioning works from the anchor's FrameLayout margins, so other layout params return
        // without drawing anything.
        if (playArea == null || !(anchor.getLayoutParams() instanceof FrameLayout.LayoutParams))
            return;

        FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) anchor.getLayoutParams();

        TextView floatingLabel = new TextView(this);
        floatingLabel.setText(text);
        floatingLabel.setTextColor(color);
        floatingLabel.setTextSize(15f);
        floatingLabel.setTypeface(Typeface.DEFAULT_BOLD);
        floatingLabel.setGravity(Gravity.CENTER);
        floatingLabel.setAlpha(0f);

        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(dpToPx(130), dpToPx(38));
        // Centres the 130 dp label over the anchor. For an anchor at 100 px that is 120 px wide,
        // at density 2: 100 + 60 − 130 = 30 px.
        labelParams.leftMargin = anchorParams.leftMargin + anchor.getWidth() / 2 - dpToPx(65);
        labelParams.topMargin = anchorParams.topMargin - dpToPx(10);
        playArea.addView(floatingLabel, labelParams);

        // The label starts 8 dp low and fully transparent, then fades in over 180 ms while rising
        // to 22 dp above its slot.
        floatingLabel.setTranslationY(dpToPx(8));
        floatingLabel.animate().alpha(1f).translationY(-dpToPx(22)).setDuration(180)
                .withEndAction(new ReflexDelayedTask(this, floatingLabel, 1))
                .start();
    }
}
