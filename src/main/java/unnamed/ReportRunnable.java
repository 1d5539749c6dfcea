/*
 * For kind 1, builds a game-session report on the calling thread. It loads frame-rate, ping and
 * RAM samples through the activity, falling back to integer lists from the Bundle for frame rate
 * and ping. It scores each metric, combines them into a smoothness score and fills min, average
 * and max fields on a SessionStats. Progress and log lines go out through postSampleReport and
 * postLocalizedMessage between fixed sleeps. The run then pads its duration against timestamp and
 * hands the stats to ResultScreenUpdater on the UI thread. Any other kind returns without doing
 * anything.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

import java.util.ArrayList;

/**
 * One runnable serves several jobs, chosen by kind. The types of target and argument depend on
 * kind, so a mismatched pairing fails with ClassCastException.
 */
public final class ReportRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * A System.currentTimeMillis value; the end of run measures elapsed time from it.
     */
    public final long timestamp;
    public final Object argument;
    public ReportRunnable(final Object target, final Object argument, final long timestamp, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.timestamp = timestamp;
    }
    @Override
    public final void run() {
        final int kind = this.kind;
        final Object argument = this.argument;
        final long timestamp = this.timestamp;
        final Object target = this.target;
        // Only case 1 exists, so an unknown kind is silently a no-op.
        switch (kind) {
            case 1: {
                final GameSuccessActivity gameSuccessActivity = (GameSuccessActivity)target;
                final Bundle bundle = (Bundle)argument;
                // Captured once; every later UI-bound step goes through this handler or
                // runOnUiThread, while this method itself keeps sleeping and blocking.
                final Handler mainHandler = gameSuccessActivity.mainHandler;
                final SessionStats sessionStats = new SessionStats();
                sessionStats.frameRateSamples = new ArrayList();
                sessionStats.pingSamples = new ArrayList();
                sessionStats.ramSamples = new ArrayList();
                // Computed up front but used only by the last two postSampleReport calls.
                final String gameLabel = gameSuccessActivity.getGameLabel(gameSuccessActivity.gamePackage, gameSuccessActivity.getString(R.string.game_profile_unknown_game));
                // First of five steps. Across the run the first argument rises 8, 26, 48, 72, 90,
                // 100, and only the final call passes true.
                gameSuccessActivity.postSampleReport(8, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 1, 5 }), R.string.report_metric_frame_rate, R.string.analyzing_frame_rate, R.string.frame_rate_consistency_over_time_lower_fluctuations_mean_smoother_gameplay, R.string.report_loading_result_frame_rate, false);
                final String sessionId = gameSuccessActivity.sessionId;
                String string;
                // A blank or null id shows the not-available text. Otherwise it is cut to 8
                // characters, so "abcdef123456" shows as "abcdef12". The length check uses the
                // untrimmed id, so leading spaces are kept.
                if (sessionId != null && sessionId.trim().length() != 0) {
                    string = sessionId;
                    if (sessionId.length() > 8) {
                        string = sessionId.substring(0, 8);
                    }
                }
                else {
                    string = gameSuccessActivity.getString(R.string.not_available_short);
                }
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_session_line, string);
                String sampleLabel = "Hz";
                // prefer Hz samples, then legacy takt samples, then plain fps samples
                sessionStats.frameRateSamples = gameSuccessActivity.loadMetricSamples(R.string.report_metric_frame_rate, gameSuccessActivity.sessionId, "instant_hz", "Hz");
                // These activity flags record which source supplied the samples. Later steps read
                // them for the analyzing text, the sample label, the score-line label and the
                // frame-rate weight.
                if (!sessionStats.frameRateSamples.isEmpty()) {
                    gameSuccessActivity.usingHzSamples = true;
                }
                else {
                    sessionStats.frameRateSamples = gameSuccessActivity.loadMetricSamples(R.string.report_metric_frame_rate, gameSuccessActivity.sessionId, "takt_legacy", "Legacy Takt");
                    if (!sessionStats.frameRateSamples.isEmpty()) {
                        gameSuccessActivity.usingLegacyTakt = true;
                    }
                }
                // Checked again because the legacy source may also have been empty; neither flag
                // is set in that case.
                if (sessionStats.frameRateSamples.isEmpty()) {
                    sessionStats.frameRateSamples = gameSuccessActivity.loadMetricSamples(R.string.report_metric_frame_rate, gameSuccessActivity.sessionId, "fps", "fps");
                }
                int analyzingText;
                // Legacy takt is checked before Hz, so if both flags are true the legacy wording
                // wins.
                if (gameSuccessActivity.usingLegacyTakt) {
                    analyzingText = R.string.analyzing_legacy_takt;
                }
                else if (gameSuccessActivity.usingHzSamples) {
                    analyzingText = R.string.analyzing_hz_stability;
                }
                else {
                    analyzingText = R.string.analyzing_fps;
                }
                mainHandler.post(new DispatchRunnable(analyzingText, 2, gameSuccessActivity));
                // The Bundle list "fpstalk" is read only when all three stored sources came back
                // empty. Those values are then reported under the fps label, because neither flag
                // was set.
                if (sessionStats.frameRateSamples.isEmpty()) {
                    gameSuccessActivity.postLocalizedMessage(R.string.report_loading_no_samples, gameSuccessActivity.getString(R.string.report_metric_frame_rate));
                    final ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList("fpstalk");
                    if (integerArrayList != null) {
                        sessionStats.frameRateSamples.addAll(integerArrayList);
                        gameSuccessActivity.postLocalizedMessage(R.string.report_loading_fallback_loaded, gameSuccessActivity.getString(R.string.report_metric_frame_rate), integerArrayList.size());
                    }
                }
                // "Hz" stays only when Hz samples were used. Otherwise the label is the legacy
                // name or the localized fps text.
                if (gameSuccessActivity.usingLegacyTakt) {
                    sampleLabel = "Legacy Takt";
                }
                else if (!gameSuccessActivity.usingHzSamples) {
                    sampleLabel = gameSuccessActivity.getString(R.string.hud_gfx_row_fps);
                }
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_samples_loaded, sampleLabel, sessionStats.frameRateSamples.size());
                // Fixed pauses between steps: 220, 280, 620 and 320 ms.
                GameSuccessActivity.sleepQuietly(220L);
                gameSuccessActivity.postSampleReport(26, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 2, 5 }), R.string.report_metric_ping_short, R.string.analyzing_ping, R.string.if_ping_fluctuation_is_low_the_game_runs_more_smoothly, R.string.report_loading_result_ping, false);
                sessionStats.pingSamples = gameSuccessActivity.loadMetricSamples(R.string.report_metric_ping_short, gameSuccessActivity.sessionId, "ping", "ms");
                // Same fallback as frame rate, using "pingtalk". RAM has no Bundle fallback.
                if (sessionStats.pingSamples.isEmpty()) {
                    gameSuccessActivity.postLocalizedMessage(R.string.report_loading_no_samples, gameSuccessActivity.getString(R.string.report_metric_ping_short));
                    final ArrayList<Integer> integerArrayList2 = bundle.getIntegerArrayList("pingtalk");
                    if (integerArrayList2 != null) {
                        sessionStats.pingSamples.addAll(integerArrayList2);
                        gameSuccessActivity.postLocalizedMessage(R.string.report_loading_fallback_loaded, gameSuccessActivity.getString(R.string.report_metric_ping_short), integerArrayList2.size());
                    }
                }
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_samples_loaded, gameSuccessActivity.getString(R.string.report_metric_ping_short), sessionStats.pingSamples.size());
                GameSuccessActivity.sleepQuietly(280L);
                gameSuccessActivity.postSampleReport(48, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 3, 5 }), R.string.report_metric_ram_short, R.string.analyzing_ram, R.string.tips_on_device_performance_optimization, R.string.report_loading_result_ram, false);
                sessionStats.ramSamples = gameSuccessActivity.loadMetricSamples(R.string.report_metric_ram_short, gameSuccessActivity.sessionId, "ram_percent", "%");
                if (sessionStats.ramSamples.isEmpty()) {
                    gameSuccessActivity.postLocalizedMessage(R.string.report_loading_no_samples, gameSuccessActivity.getString(R.string.report_metric_ram_short));
                }
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_samples_loaded, gameSuccessActivity.getString(R.string.report_metric_ram_short), sessionStats.ramSamples.size());
                GameSuccessActivity.sleepQuietly(620L);
                gameSuccessActivity.postSampleReport(72, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 4, 5 }), R.string.reflex_score_label, R.string.smoothness_score, R.string.report_loading_score_subtitle_generic, R.string.report_loading_result_score, false);
                // frame rate score: penalize spread, sudden drops, out-of-range samples and low averages
                final ArrayList frameRateSamples = sessionStats.frameRateSamples;
                int frameRateScoreValue;
                // Frame rate only requires a non-empty list here. Ping and RAM require at least
                // two raw samples, and all three need at least two valid values before scoring.
                if (frameRateSamples != null && !frameRateSamples.isEmpty()) {
                    final ArrayList validValues = new ArrayList();
                    final int sampleCount = frameRateSamples.size();
                    int invalidCount = 0;
                    int index = 0;
                    // Nulls and values outside 1 to 240 inclusive count as invalid, so 0.5 and 241
                    // are both rejected.
                    while (index < sampleCount) {
                        final Number sample = (Number)frameRateSamples.get(index);
                        index++;
                        if (sample != null) {
                            final double value = sample.doubleValue();
                            if (!(value < 1.0) && !(value > 240.0)) {
                                validValues.add(Double.valueOf(value));
                                continue;
                            }
                        }
                        invalidCount++;
                    }
                    if (validValues.size() >= 2) {
                        // The ratio divides by all samples, including invalid ones. For example, 2
                        // invalid out of 20 gives 0.1, which costs 4 points.
                        final double invalidRatio = (double)invalidCount / frameRateSamples.size();
                        final double average = HttpFlagsUtils.average(validValues);
                        final double standardDeviation = HttpFlagsUtils.standardDeviation(validValues, average);
                        int dropCount = 0;
                        for (int i = 1; i < validValues.size(); ++i) {
                            final double previous = (Double)validValues.get(i - 1);
                            final double current = (Double)validValues.get(i);
                            // A drop is a fall below 70 % of the previous valid value. 60 then 40
                            // counts, since 40 < 42; 60 then 45 does not.
                            if (previous > 0.0 && current < previous * 0.7) {
                                ++dropCount;
                            }
                        }
                        // Example: standard deviation 5, two drops, invalid ratio 0.1 and average
                        // 30 give 100 - 6 - 3.6 - 4 = 86.4, and then 76.4 after the low-average
                        // band below.
                        double score = 100.0 - standardDeviation * 1.2 - dropCount * 1.8 - invalidRatio * 40.0;
                        if (average < 25.0) {
                            score -= 20.0;
                        }
                        else if (average < 35.0) {
                            score -= 10.0;
                        }
                        frameRateScoreValue = HttpFlagsUtils.clampPercent(score);
                    }
                    else {
                        frameRateScoreValue = 0;
                    }
                }
                else {
                    frameRateScoreValue = 0;
                }
                sessionStats.frameRateScore = frameRateScoreValue;
                // ping score: penalize relative spread, jumps above 30 ms, out-of-range samples and high averages
                final ArrayList pingSamples = sessionStats.pingSamples;
                int pingScoreValue;
                // The size check is on the raw list, so one sample plus nulls can pass here and
                // still end at 0 below.
                if (pingSamples != null && pingSamples.size() >= 2) {
                    final ArrayList validValues = new ArrayList();
                    final int sampleCount = pingSamples.size();
                    int invalidCount = 0;
                    int index = 0;
                    while (index < sampleCount) {
                        final Number sample = (Number)pingSamples.get(index);
                        index++;
                        if (sample != null) {
                            final double value = sample.doubleValue();
                            // Valid ping is 1 to 3000 ms inclusive.
                            if (!(value < 1.0) && !(value > 3000.0)) {
                                validValues.add(Double.valueOf(value));
                                continue;
                            }
                        }
                        invalidCount++;
                    }
                    if (validValues.size() < 2) {
                        pingScoreValue = 0;
                    }
                    else {
                        final double average = HttpFlagsUtils.average(validValues);
                        final double standardDeviation = HttpFlagsUtils.standardDeviation(validValues, average);
                        int jumpCount = 0;
                        for (int j = 1; j < validValues.size(); ++j) {
                            // A jump is any change of more than 30 ms between consecutive valid
                            // samples, in either direction.
                            if (Math.abs(((Double)validValues.get(j)).doubleValue() - ((Double)validValues.get(j - 1)).doubleValue()) > 30.0) {
                                ++jumpCount;
                            }
                        }
                        double score;
                        if (average > 0.0) {
                            // Relative spread: average 100 with standard deviation 10 gives 90.
                            score = 100.0 - standardDeviation / average * 100.0;
                        }
                        else {
                            score = 100.0;
                        }
                        // Continuing that example, 3 jumps cost 6, and 1 invalid sample out of 20
                        // costs 2.5, leaving 81.5. An average of 100 falls in no band, so that
                        // value is passed to clampPercent.
                        score = score - jumpCount * 2 - (double)invalidCount / pingSamples.size() * 50.0;
                        // Bands are exclusive and checked from the top: above 180 loses 20, above
                        // 120 loses 10, below 60 gains 5.
                        if (average > 180.0) {
                            score -= 20.0;
                        }
                        else if (average > 120.0) {
                            score -= 10.0;
                        }
                        else if (average < 60.0) {
                            score += 5.0;
                        }
                        pingScoreValue = HttpFlagsUtils.clampPercent(score);
                    }
                }
                else {
                    pingScoreValue = 0;
                }
                sessionStats.pingScore = pingScoreValue;
                // RAM score: penalize high usage, spread, samples at or above 85 % and out-of-range samples
                final ArrayList ramSamples = sessionStats.ramSamples;
                int ramScoreValue;
                if (ramSamples != null && ramSamples.size() >= 2) {
                    final ArrayList validValues = new ArrayList();
                    final int sampleCount = ramSamples.size();
                    int invalidCount = 0;
                    int index = 0;
                    while (index < sampleCount) {
                        final Number sample = (Number)ramSamples.get(index);
                        index++;
                        if (sample != null) {
                            final double value = sample.doubleValue();
                            // RAM accepts 0 to 100 inclusive, so 0 % is valid, unlike the other
                            // two metrics.
                            if (!(value < 0.0) && !(value > 100.0)) {
                                validValues.add(Double.valueOf(value));
                                continue;
                            }
                        }
                        invalidCount++;
                    }
                    if (validValues.size() < 2) {
                        ramScoreValue = 0;
                    }
                    else {
                        final double average = HttpFlagsUtils.average(validValues);
                        final double standardDeviation = HttpFlagsUtils.standardDeviation(validValues, average);
                        final int validCount = validValues.size();
                        int highUsageCount = 0;
                        int position = 0;
                        while (position < validCount) {
                            final Object value = validValues.get(position);
                            position++;
                            // Counts valid samples at or above 85 %.
                            if ((Double)value >= 85.0) {
                                ++highUsageCount;
                            }
                        }
                        // Example: average 60, standard deviation 5, 2 of 10 samples high and none
                        // invalid give 100 - 27 - 6.5 - 5 = 61.5. The band below then leaves it
                        // unchanged.
                        double score = 100.0 - 0.45 * average - standardDeviation * 1.3 - (double)highUsageCount / validValues.size() * 25.0 - (double)invalidCount / ramSamples.size() * 30.0;
                        // Below 55 % gains 8, above 90 % loses 15.
                        if (average < 55.0) {
                            score += 8.0;
                        }
                        else if (average > 90.0) {
                            score -= 15.0;
                        }
                        ramScoreValue = HttpFlagsUtils.clampPercent(score);
                    }
                }
                else {
                    ramScoreValue = 0;
                }
                sessionStats.ramScore = ramScoreValue;
                // These flags, not the scores, decide which metrics enter the weighted average, so
                // a score of 0 from too little data is left out.
                sessionStats.hasFrameRateData = HttpFlagsUtils.hasAtLeastTwoValid(sessionStats.frameRateSamples);
                sessionStats.hasPingData = HttpFlagsUtils.hasAtLeastTwoValid(sessionStats.pingSamples);
                final boolean hasRamData = HttpFlagsUtils.hasAtLeastTwoValid(sessionStats.ramSamples);
                double frameRateWeight;
                // Frame rate gets weight 0.5 with fps samples, but only 0.2 with Hz or legacy
                // samples.
                if (!gameSuccessActivity.usingHzSamples && !gameSuccessActivity.usingLegacyTakt) {
                    frameRateWeight = 0.5;
                }
                else {
                    frameRateWeight = 0.2;
                }
                final int frameRateScore = sessionStats.frameRateScore;
                final int pingScore = sessionStats.pingScore;
                final int ramScore = sessionStats.ramScore;
                final boolean hasFrameRateData = sessionStats.hasFrameRateData;
                final boolean hasPingData = sessionStats.hasPingData;
                // weighted average over the metrics that have enough data
                double weightedSum;
                double totalWeight;
                if (hasFrameRateData) {
                    // Keeps the weight within 0 to 0.5; both values chosen above already are.
                    final double weight = Math.max(0.0, Math.min(0.5, frameRateWeight));
                    weightedSum = frameRateScore * weight + 0.0;
                    totalWeight = weight + 0.0;
                }
                else {
                    totalWeight = 0.0;
                    weightedSum = 0.0;
                }
                if (hasPingData) {
                    weightedSum += pingScore * 0.3;
                    totalWeight += 0.3;
                }
                if (hasRamData) {
                    weightedSum += ramScore * 0.2;
                    totalWeight += 0.2;
                }
                int smoothnessScore;
                // With no metric having data, the smoothness score is 0 rather than a division by
                // zero.
                if (totalWeight <= 0.0) {
                    smoothnessScore = 0;
                }
                else {
                    // Example with fps weights 0.5, 0.3 and 0.2: scores 80, 60 and 70 give 72.
                    // With the Hz weight 0.2, the same scores give 48 / 0.7, about 68.6.
                    double score = weightedSum / totalWeight;
                    if (hasFrameRateData && frameRateScore < 50) {
                        // The penalty scales with the weight: 12 points at 0.5, 4.8 at 0.2.
                        score -= Math.max(0.0, Math.min(0.5, frameRateWeight)) / 0.5 * 12.0;
                    }
                    if (hasPingData && pingScore < 50) {
                        score -= 8.0;
                    }
                    // Every penalty is applied before clampPercent, so they add up: a weak frame
                    // rate, ping and RAM together cost 26 with fps samples.
                    smoothnessScore = HttpFlagsUtils.clampPercent(hasRamData && ramScore < 45 ? score - 6.0 : score);
                }
                sessionStats.smoothnessScore = smoothnessScore;
                // The stability label follows the same legacy-first, then Hz, then fps order as
                // the analyzing text.
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_score_line, gameSuccessActivity.getString(gameSuccessActivity.usingLegacyTakt ? R.string.legacy_takt_stability : (gameSuccessActivity.usingHzSamples ? R.string.hz_stability : R.string.fps_stability)), sessionStats.frameRateScore);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_score_line, gameSuccessActivity.getString(R.string.ping_stability), sessionStats.pingScore);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_score_line, gameSuccessActivity.getString(R.string.ram_score), sessionStats.ramScore);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_score_line, gameSuccessActivity.getString(R.string.smoothness_score), sessionStats.smoothnessScore);
                GameSuccessActivity.sleepQuietly(320L);
                gameSuccessActivity.postSampleReport(90, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 5, 5 }), R.string.report_metric_report_short, R.string.finalizing_report, R.string.processing_report_subtitle, R.string.report_is_ready, false, gameLabel);
                // Averages and extremes are taken over the raw lists, not the filtered values, so
                // they include samples the scores rejected.
                sessionStats.pingAverage = HttpFlagsUtils.roundedAverage(sessionStats.pingSamples);
                sessionStats.frameRateAverage = HttpFlagsUtils.roundedAverage(sessionStats.frameRateSamples);
                sessionStats.ramAverage = HttpFlagsUtils.roundedAverage(sessionStats.ramSamples);
                sessionStats.pingMin = HttpFlagsUtils.roundedMin(sessionStats.pingSamples);
                sessionStats.pingMax = HttpFlagsUtils.roundedMax(sessionStats.pingSamples);
                sessionStats.frameRateMin = HttpFlagsUtils.roundedMin(sessionStats.frameRateSamples);
                sessionStats.frameRateMax = HttpFlagsUtils.roundedMax(sessionStats.frameRateSamples);
                sessionStats.ramMin = HttpFlagsUtils.roundedMin(sessionStats.ramSamples);
                sessionStats.ramMax = HttpFlagsUtils.roundedMax(sessionStats.ramSamples);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_min_avg_max_line, gameSuccessActivity.getString(R.string.hud_gfx_row_fps), sessionStats.frameRateMin, sessionStats.frameRateAverage, sessionStats.frameRateMax);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_min_avg_max_line, gameSuccessActivity.getString(R.string.report_metric_ping_short), sessionStats.pingMin, sessionStats.pingAverage, sessionStats.pingMax);
                gameSuccessActivity.postLocalizedMessage(R.string.report_loading_min_avg_max_line, gameSuccessActivity.getString(R.string.report_metric_ram_short), sessionStats.ramMin, sessionStats.ramAverage, sessionStats.ramMax);
                gameSuccessActivity.postSampleReport(100, gameSuccessActivity.getString(R.string.gfx_step_counter_format, new Object[] { 5, 5 }), R.string.report_metric_report_short, R.string.finalizing_report, R.string.processing_report_subtitle, R.string.report_is_ready, true, gameLabel);
                mainHandler.post(new AdTimeoutTask(gameSuccessActivity, 7));
                // keep the loading screen visible for at least 6.4 seconds in total
                final long remaining = 6400L - (System.currentTimeMillis() - timestamp);
                // Example: if 5000 ms have passed since timestamp, this sleeps 1400 ms. Past 6400
                // ms it does not sleep at all.
                if (remaining > 0L) {
                    try {
                        Thread.sleep(remaining);
                    }
                    catch (InterruptedException ex) {
                        // Restores the interrupt flag so code further up the call chain can still
                        // see the interruption. The result screen is posted anyway.
                        Thread.currentThread().interrupt();
                    }
                }
                // After this hand-off, sessionStats is no longer touched on this thread.
                gameSuccessActivity.runOnUiThread(new ResultScreenUpdater(gameSuccessActivity, sessionStats, 1));
                return;
            }
        }
    }
}
