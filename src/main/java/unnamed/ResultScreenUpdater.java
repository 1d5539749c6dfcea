/*
 * Fills the GameSuccessActivity result screen from a SessionStats snapshot when run, in one of two
 * modes. Mode 0 only updates the overall score circle; any other mode writes formatted min, max
 * and average strings and chart data into the activity, picks score texts, a session comment and
 * tips from score bands, queues the session report once on the activity's worker executor, and
 * then either reveals the screen or starts an interstitial ad. Both modes do nothing when the
 * activity is finishing or destroyed. The run writes activity fields such as reportSubmitted,
 * shareWhenReady and pendingResult.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

import java.util.ArrayList;

public final class ResultScreenUpdater implements Runnable {
    public final GameSuccessActivity activity;
    public final SessionStats stats;
    /**
     * Selects the work done by run(): 0 updates only the overall score circle, every other value
     * runs the full screen fill.
     */
    public final int mode;

    public ResultScreenUpdater(GameSuccessActivity activity, SessionStats stats, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.stats = stats;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The check keeps a delayed run from touching the views of an activity that is
                // closing or already destroyed.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // Passes the overall smoothness score and 1500L to the activity's circle
                    // updater.
                    GameSuccessActivity.updateScoreCircle(this.activity.scoreCircle, this.stats.smoothnessScore, 1500L);
                }
                break;
            default:
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    GameSuccessActivity activity = this.activity;
                    // The activity field names are crossed here: pingSamples receives the
                    // frame-rate samples and fpsSamples the ping samples. The chart calls below
                    // read them crossed again, so the frame-rate chart still gets frame-rate data
                    // and the ping chart ping data; keep both places in step when changing either.
                    activity.pingSamples = this.stats.frameRateSamples;
                    activity.fpsSamples = this.stats.pingSamples;
                    activity.ramSamples = this.stats.ramSamples;
                    // The default string covers a missing game time; the optional text views below
                    // are null-checked and fall back to "00:00:00" or "N/A" when their value is
                    // missing.
                    activity.successTimeText.setText(activity.gameTime != null ? activity.gameTime : activity.getString(R.string.default_game_time));

                    if (activity.totalSessionTimeText != null) {
                        activity.totalSessionTimeText.setText(activity.totalTime != null ? activity.totalTime : "00:00:00");
                    }
                    if (activity.activeGameplayTimeText != null) {
                        activity.activeGameplayTimeText.setText(activity.gameTime != null ? activity.gameTime : "00:00:00");
                    }
                    if (activity.pausedTimeText != null) {
                        activity.pausedTimeText.setText(activity.pauseTime != null ? activity.pauseTime : "00:00:00");
                    }
                    if (activity.pauseCountText != null) {
                        activity.pauseCountText.setText(String.valueOf(activity.pauseCount));
                    }
                    if (activity.batteryUsageText != null) {
                        activity.batteryUsageText.setText(activity.batteryUsage != null ? activity.batteryUsage : "N/A");
                    }

                    // The unit suffix is empty for legacy takt, "Hz" for Hz samples and "FPS"
                    // otherwise; the frame-rate chart call below repeats the same choice.
                    String suffix = activity.usingLegacyTakt ? "" : (activity.usingHzSamples ? "Hz" : "FPS");
                    // Low and high values are recomputed only when the activity has none yet, a
                    // blank one, or the short not-available string, so a value set earlier is
                    // kept; a stats minimum of zero or less becomes "N/C".
                    if (activity.lowFps == null || activity.lowFps.trim().length() == 0 || activity.lowFps.equals(activity.getString(R.string.not_available_short))) {
                        activity.lowFps = this.stats.frameRateMin > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.frameRateMin, suffix) : "N/C";
                    }
                    if (activity.maxFps == null || activity.maxFps.trim().length() == 0 || activity.maxFps.equals(activity.getString(R.string.not_available_short))) {
                        activity.maxFps = this.stats.frameRateMax > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.frameRateMax, suffix) : "N/C";
                    }
                    // Averages and all ping and RAM values are always rebuilt from the stats, and
                    // any value of zero or less shows as "N/C": pingMin 0 gives "N/C", while
                    // pingMin 42 is formatted with "ms".
                    activity.avgFps = this.stats.frameRateAverage > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.frameRateAverage, suffix) : "N/C";
                    activity.minPing = this.stats.pingMin > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.pingMin, "ms") : "N/C";
                    activity.maxPing = this.stats.pingMax > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.pingMax, "ms") : "N/C";
                    activity.avgPing = this.stats.pingAverage > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.pingAverage, "ms") : "N/C";
                    activity.minRam = this.stats.ramMin > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.ramMin, "%") : "N/C";
                    activity.maxRam = this.stats.ramMax > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.ramMax, "%") : "N/C";
                    activity.avgRam = this.stats.ramAverage > 0 ? StringUtils.formatValue(new StringBuilder(), this.stats.ramAverage, "%") : "N/C";

                    activity.maxFpsText.setText(activity.maxFps);
                    activity.minFpsText.setText(activity.lowFps);
                    activity.avgFpsText.setText(activity.avgFps);
                    activity.maxPingText.setText(activity.maxPing);
                    activity.minPingText.setText(activity.minPing);
                    activity.avgPingText.setText(activity.avgPing);
                    activity.maxRamText.setText(activity.maxRam);
                    activity.minRamText.setText(activity.minRam);
                    activity.avgRamText.setText(activity.avgRam);

                    // A pure report uses neither Hz samples nor legacy takt; it takes the FPS row
                    // heading and hides the note text, while both rate modes show the note.
                    boolean isPureGpuReport = !activity.usingHzSamples && !activity.usingLegacyTakt;
                    // Legacy takt wins over Hz when both flags are set, here as in the suffix
                    // above.
                    String rateHeadingShort = activity.getString(
                            activity.usingLegacyTakt ? R.string.fps_legacy_takt_short : (isPureGpuReport ? R.string.hud_gfx_row_fps : R.string.hud_rate_label_instant_hz)
                    );
                    if (activity.fpsTrackingLabel != null) {
                        activity.fpsTrackingLabel.setText(activity.getString(R.string.tracking_label_format, rateHeadingShort));
                    }
                    if (activity.maxFpsLabel != null) {
                        activity.maxFpsLabel.setText(activity.getString(R.string.highest_value_label_format, rateHeadingShort));
                    }
                    if (activity.minFpsLabel != null) {
                        activity.minFpsLabel.setText(activity.getString(R.string.lowest_value_label_format, rateHeadingShort));
                    }
                    if (activity.avgFpsLabel != null) {
                        activity.avgFpsLabel.setText(activity.getString(R.string.average_value_label_format, rateHeadingShort));
                    }

                    if (activity.fpsNoteText != null) {
                        activity.fpsNoteText.setVisibility(isPureGpuReport ? View.GONE : View.VISIBLE);
                    }

                    // Each chart receives its sample list, a title, the view for its current value
                    // and a unit string.
                    ChartBinder.bindChartData(
                            activity,
                            activity.fpsChart,
                            activity.pingSamples,
                            activity.usingLegacyTakt ? "" : (activity.usingHzSamples ? "Hz" : "FPS"),
                            activity.fpsCurrentText,
                            "fps"
                    );
                    ChartBinder.bindChartData(
                            activity,
                            activity.pingChart,
                            activity.fpsSamples,
                            "Ping",
                            activity.pingCurrentText,
                            "ms"
                    );
                    ChartBinder.bindChartData(
                            activity,
                            activity.ramChart,
                            activity.ramSamples,
                            activity.getString(R.string.ram_usage),
                            activity.ramCurrentText,
                            "%"
                    );

                    // The full report needs at least two minutes of play, frame-rate data
                    // (hasFrameRateData, or a non-empty sample list in a rate mode) and ping data.
                    // Example: 5 minutes, hasFrameRateData false, Hz mode with 10 frame samples
                    // and hasPingData true gives the full report; 1 minute of play always gives
                    // the low-data card.
                    boolean isLowDataReport = activity.playMinutes < 2L;
                    boolean reportGpuOnly = (activity.usingHzSamples || activity.usingLegacyTakt) && this.stats.frameRateSamples != null && !this.stats.frameRateSamples.isEmpty();
                    boolean hasEnoughData = this.stats.hasFrameRateData || reportGpuOnly;
                    boolean breakday = false;
                    if (!isLowDataReport && hasEnoughData) {
                        if (this.stats.hasPingData) {
                            breakday = true;
                        }
                    }

                    // shareWhenReady mirrors whether the full report is shown.
                    activity.shareWhenReady = breakday;

                    if (breakday) {
                        Analytics.logEvent(
                                "show_success_screen",
                                "game_success_activity",
                                "service"
                        );
                        activity.lowDataCard.setVisibility(View.GONE);
                        activity.reportLayout.setVisibility(View.VISIBLE);
                        activity.scoreCard.setVisibility(View.VISIBLE);
                        activity.sessionInsightCard.setVisibility(View.VISIBLE);

                        int overallScore = this.stats.smoothnessScore;
                        int fpsScore = this.stats.frameRateScore;
                        int pingScore = this.stats.pingScore;
                        int ramScore = this.stats.ramScore;
                        int fpsAverage = this.stats.frameRateAverage;
                        int pingAverage = this.stats.pingAverage;
                        int ramAverage = this.stats.ramAverage;
                        boolean isRateMode = activity.usingHzSamples || activity.usingLegacyTakt;
                        boolean isLegacyTakt = activity.usingLegacyTakt;

                        String overallTitle;
                        // Overall bands are 85 and up excellent, 70 to 84 good, 55 to 69 playable,
                        // 40 to 54 unstable and below 40 weak; a score of 72 reads as good.
                        if (overallScore >= 85) {
                            overallTitle = activity.getString(R.string.report_overall_title_excellent);
                        } else if (overallScore >= 70) {
                            overallTitle = activity.getString(R.string.report_overall_title_good);
                        } else if (overallScore >= 55) {
                            overallTitle = activity.getString(R.string.report_overall_title_playable);
                        } else if (overallScore >= 40) {
                            overallTitle = activity.getString(R.string.report_overall_title_unstable);
                        } else {
                            overallTitle = activity.getString(R.string.report_overall_title_weak);
                        }

                        String overallDesc;
                        // The description uses the same bands but takes a legacy takt text, an Hz
                        // text in Hz mode, or the plain text otherwise.
                        if (isLegacyTakt) {
                            if (overallScore >= 85) {
                                overallDesc = activity.getString(R.string.report_overall_desc_excellent_takt);
                            } else if (overallScore >= 70) {
                                overallDesc = activity.getString(R.string.report_overall_desc_good_takt);
                            } else if (overallScore >= 55) {
                                overallDesc = activity.getString(R.string.report_overall_desc_playable_takt);
                            } else if (overallScore >= 40) {
                                overallDesc = activity.getString(R.string.report_overall_desc_unstable_takt);
                            } else {
                                overallDesc = activity.getString(R.string.report_overall_desc_weak_takt);
                            }
                        } else {
                            if (overallScore >= 85) {
                                overallDesc = activity.getString(isRateMode ? R.string.report_overall_desc_excellent_hz : R.string.report_overall_desc_excellent);
                            } else if (overallScore >= 70) {
                                overallDesc = activity.getString(isRateMode ? R.string.report_overall_desc_good_hz : R.string.report_overall_desc_good);
                            } else if (overallScore >= 55) {
                                overallDesc = activity.getString(isRateMode ? R.string.report_overall_desc_playable_hz : R.string.report_overall_desc_playable);
                            } else if (overallScore >= 40) {
                                overallDesc = activity.getString(isRateMode ? R.string.report_overall_desc_unstable_hz : R.string.report_overall_desc_unstable);
                            } else {
                                overallDesc = activity.getString(isRateMode ? R.string.report_overall_desc_weak_hz : R.string.report_overall_desc_weak);
                            }
                        }

                        int fpsDescRes;
                        // Per-metric bands are 80 and up high, 55 to 79 mid and below 55 low; only
                        // the frame-rate text also varies by mode.
                        if (fpsScore >= 80) {
                            fpsDescRes = isLegacyTakt ? R.string.report_takt_desc_high : (isRateMode ? R.string.report_hz_desc_high : R.string.report_fps_desc_high);
                        } else if (fpsScore >= 55) {
                            fpsDescRes = isLegacyTakt ? R.string.report_takt_desc_mid : (isRateMode ? R.string.report_hz_desc_mid : R.string.report_fps_desc_mid);
                        } else {
                            fpsDescRes = isLegacyTakt ? R.string.report_takt_desc_low : (isRateMode ? R.string.report_hz_desc_low : R.string.report_fps_desc_low);
                        }
                        String fpsDesc = activity.getString(fpsDescRes);

                        String pingDesc;
                        if (pingScore >= 80) {
                            pingDesc = activity.getString(R.string.report_ping_desc_high);
                        } else if (pingScore >= 55) {
                            pingDesc = activity.getString(R.string.report_ping_desc_mid);
                        } else {
                            pingDesc = activity.getString(R.string.report_ping_desc_low);
                        }

                        String ramDesc;
                        if (ramScore >= 80) {
                            ramDesc = activity.getString(R.string.report_ram_desc_high);
                        } else if (ramScore >= 55) {
                            ramDesc = activity.getString(R.string.report_ram_desc_mid);
                        } else {
                            ramDesc = activity.getString(R.string.report_ram_desc_low);
                        }

                        // Frame rate and RAM each fall into exactly one band, but ping has only
                        // high and low flags, so a ping score of 55 to 79 matches no ping
                        // condition below and leads to the overall-score fallbacks.
                        boolean fpsHigh = fpsScore >= 80;
                        boolean fpsMid = fpsScore >= 55 && fpsScore < 80;
                        boolean fpsLow = fpsScore < 55;
                        boolean pingHigh = pingScore >= 80;
                        boolean pingLow = pingScore < 55;
                        boolean ramHigh = ramScore >= 80;
                        boolean ramMid = ramScore >= 55 && ramScore < 80;
                        boolean ramLow = ramScore < 55;
                        boolean ramOk = ramHigh || ramMid;

                        int commentRes;
                        // The cases are tried in order and the first match wins. Example: frame
                        // rate 60 (mid), ping 90 (high), RAM 50 (low) fails the first four cases
                        // and matches the fifth, the ping-ok RAM-bad comment; with ping 70
                        // instead, no combination matches and an overall score of 70 or more picks
                        // the general good text.
                        if (fpsHigh && pingHigh && ramHigh) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_all_good_takt
                                    : (isRateMode ? R.string.report_session_comment_all_good_hz : R.string.report_session_comment_all_good);
                        } else if (fpsMid && pingHigh && ramOk) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_takt_mid_ping_good_ram_ok
                                    : (isRateMode ? R.string.report_session_comment_hz_mid_ping_good_ram_ok : R.string.report_session_comment_fps_mid_ping_good_ram_ok);
                        } else if (fpsLow && pingHigh && ramOk) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_takt_bad_ping_good_ram_ok
                                    : (isRateMode ? R.string.report_session_comment_hz_bad_ping_good_ram_ok : R.string.report_session_comment_fps_bad_ping_good_ram_ok);
                        } else if (fpsHigh && pingLow && ramOk) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_takt_good_ping_bad_ram_ok
                                    : (isRateMode ? R.string.report_session_comment_hz_good_ping_bad_ram_ok : R.string.report_session_comment_fps_good_ping_bad_ram_ok);
                        } else if ((fpsHigh || fpsMid) && pingHigh && ramLow) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_takt_ping_ok_ram_bad
                                    : (isRateMode ? R.string.report_session_comment_hz_ping_ok_ram_bad : R.string.report_session_comment_fps_ping_ok_ram_bad);
                        } else if (fpsLow && pingLow && ramLow) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_all_bad_takt
                                    : (isRateMode ? R.string.report_session_comment_all_bad_hz : R.string.report_session_comment_all_bad);
                        } else if (overallScore >= 70) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_general_good_takt
                                    : (isRateMode ? R.string.report_session_comment_general_good_hz : R.string.report_session_comment_general_good);
                        } else if (overallScore >= 55) {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_general_playable_takt
                                    : (isRateMode ? R.string.report_session_comment_general_playable_hz : R.string.report_session_comment_general_playable);
                        } else {
                            commentRes = isLegacyTakt ? R.string.report_session_comment_general_weak_takt
                                    : (isRateMode ? R.string.report_session_comment_general_weak_hz : R.string.report_session_comment_general_weak);
                        }
                        // The comment string is formatted with the three integer averages in the
                        // order frame rate, ping, RAM.
                        String sessionComment = activity.getString(commentRes, fpsAverage, pingAverage, ramAverage);

                        ArrayList<String> tips = new ArrayList<>();
                        // Tips build up by threshold: a score below 80 adds a mild tip and below
                        // 55 a second, stronger one for that metric, with frame-rate tips only in
                        // pure FPS mode. All scores at 40 in FPS mode give six tips; all scores of
                        // 80 or more give only the keep-same-setup tip.
                        if (!isRateMode && !isLegacyTakt && fpsScore < 80) {
                            tips.add(activity.getString(R.string.report_tip_lower_graphics));
                        }
                        if (pingScore < 80) {
                            tips.add(activity.getString(R.string.report_tip_stable_connection));
                        }
                        if (ramScore < 80) {
                            tips.add(activity.getString(R.string.report_tip_close_background_apps));
                        }
                        if (!isRateMode && !isLegacyTakt && fpsScore < 55) {
                            tips.add(activity.getString(R.string.report_tip_disable_heavy_overlays));
                        }
                        if (pingScore < 55) {
                            tips.add(activity.getString(R.string.report_tip_avoid_network_load));
                        }
                        if (ramScore < 55) {
                            tips.add(activity.getString(R.string.report_tip_restart_after_long_sessions));
                        }
                        if (tips.isEmpty()) {
                            tips.add(activity.getString(R.string.report_tip_keep_same_setup));
                        }
                        String tipsSummary;
                        if (tips.isEmpty()) {
                            tipsSummary = "";
                        } else {
                            StringBuilder builder = new StringBuilder();
                            // Each tip is wrapped in the line format and joined with newlines,
                            // with none after the last tip.
                            for (int i = 0; i < tips.size(); i++) {
                                builder.append(activity.getString(R.string.report_tip_line_format, tips.get(i)));
                                if (i < tips.size() - 1) {
                                    builder.append("\n");
                                }
                            }
                            tipsSummary = builder.toString();
                        }

                        // Names the rate metric for the stability label: Hz mode gives "Hz
                        // Stability" and legacy takt "Legacy Takt Stability".
                        String rateName = isRateMode ? (isLegacyTakt ? "Legacy Takt" : "Hz") : "FPS";

                        // Every score circle and description goes through resetScoreCircle or
                        // hideView before the texts below are set.
                        GameSuccessActivity.resetScoreCircle(activity.fpsScoreCircle, this.stats.frameRateScore);
                        GameSuccessActivity.resetScoreCircle(activity.pingScoreCircle, this.stats.pingScore);
                        GameSuccessActivity.resetScoreCircle(activity.ramScoreCircle, this.stats.ramScore);
                        GameSuccessActivity.resetScoreCircle(activity.scoreCircle, this.stats.smoothnessScore);
                        GameSuccessActivity.hideView(activity.fpsScoreDescription);
                        GameSuccessActivity.hideView(activity.pingScoreDescription);
                        GameSuccessActivity.hideView(activity.ramScoreDescription);
                        GameSuccessActivity.hideView(activity.overallScoreDescription);
                        activity.fpsScoreDescription.setText(fpsDesc);
                        if (activity.rateScoreLabel != null) {
                            activity.rateScoreLabel.setText(rateName.concat(" Stability"));
                        }
                        activity.pingScoreDescription.setText(pingDesc);
                        activity.ramScoreDescription.setText(ramDesc);
                        activity.overallScoreDescription.setText(overallDesc);
                        activity.scoreText.setText(overallTitle);
                        activity.sessionInsightText.setText(sessionComment);
                        activity.improvementTipsText.setText(tipsSummary);
                    } else {
                        // Short or incomplete sessions show only the low-data card and hide the
                        // report, score and insight cards.
                        activity.lowDataCard.setVisibility(View.VISIBLE);
                        activity.reportLayout.setVisibility(View.GONE);
                        activity.scoreCard.setVisibility(View.GONE);
                        activity.sessionInsightCard.setVisibility(View.GONE);
                    }

                    // Submit the session report once per screen
                    {
                        String pkg = activity.gamePackage;
                        // reportSubmitted limits submission to once per activity instance, and a
                        // null or blank package skips it entirely.
                        if (!activity.reportSubmitted && pkg != null && !pkg.trim().isEmpty()) {
                            long totalMs = GameSuccessActivity.parseDurationMs(activity.totalTime);
                            long activeMs = GameSuccessActivity.parseDurationMs(activity.gameTime);
                            long pauseMs = GameSuccessActivity.parseDurationMs(activity.pauseTime);
                            // When the total time parses to zero or less, the active time stands
                            // in for it.
                            if (totalMs <= 0L) {
                                totalMs = activeMs;
                            }
                            // Submission needs at least one non-empty sample list or a positive
                            // total duration.
                            boolean hasSubmitData =
                                    (this.stats.frameRateSamples != null && !this.stats.frameRateSamples.isEmpty())
                                            || (this.stats.pingSamples != null && !this.stats.pingSamples.isEmpty())
                                            || (this.stats.ramSamples != null && !this.stats.ramSamples.isEmpty())
                                            || totalMs > 0L;
                            if (hasSubmitData) {
                                // The flag is set before the task is queued, so later runs never
                                // queue a second report.
                                activity.reportSubmitted = true;
                                // The session id falls back to the start time string and then to
                                // the current time in milliseconds.
                                final String uid = (activity.sessionId != null && !activity.sessionId.trim().isEmpty())
                                        ? activity.sessionId
                                        : ((activity.startTime != null && !activity.startTime.trim().isEmpty())
                                                ? activity.startTime
                                                : String.valueOf(System.currentTimeMillis()));
                                final String safePkg = activity.gamePackage;
                                final String safeLbl = activity.getGameLabel(activity.gamePackage, activity.gameName);
                                long startMs = System.currentTimeMillis();
                                // A start time that is not a plain number leaves startMs at the
                                // current time.
                                if (activity.startTime != null) {
                                    try {
                                        startMs = Long.parseLong(activity.startTime);
                                    } catch (Exception ignore) {}
                                }
                                final long ts = startMs;
                                final int sessCnt = activity.pauseCount;
                                int battAbs = 0;
                                // Strips percent, plus and placeholder text, then rounds and drops
                                // the sign: "-12.6%" becomes -12.6, rounds to -13 and is stored as
                                // 13; text that fails to parse leaves 0.
                                if (activity.batteryUsage != null) {
                                    try {
                                        String val = activity.batteryUsage.replace("%", "").replace("+", "")
                                                .replace("N/C", "").replace("N/A", "").trim();
                                        if (val.length() != 0) {
                                            battAbs = Math.abs(Math.round(Float.parseFloat(val)));
                                        }
                                    } catch (Exception ignore) {}
                                }
                                final int battUsage = battAbs;
                                final int pingMin = this.stats.pingMin;
                                final int pingMax = this.stats.pingMax;
                                final double pingAvg = this.stats.pingAverage;
                                final double fpsMin = this.stats.frameRateMin;
                                final double fpsMax = this.stats.frameRateMax;
                                final double fpsAvg = this.stats.frameRateAverage;
                                final double ramAvg = this.stats.ramAverage;
                                final int scoreFps = this.stats.frameRateScore;
                                final int scorePing = this.stats.pingScore;
                                final int scoreRam = this.stats.ramScore;
                                final int scoreOverall = this.stats.smoothnessScore;
                                final long playTimeMs = totalMs;
                                final long activeGameplayTimeMs = activeMs;
                                final long pausedTimeMs = pauseMs;
                                // Drain per hour divides by active time when it is positive, else
                                // by total time: 13 over 1,800,000 ms is 13 / 0.5 = 26.0, and zero
                                // usage or zero time gives 0.0.
                                long batteryBasisMs = activeGameplayTimeMs > 0L ? activeGameplayTimeMs : playTimeMs;
                                final double batterySpendPerHr = battUsage > 0 && batteryBasisMs > 0L
                                        ? Math.abs(battUsage) / (batteryBasisMs / 3600000.0)
                                        : 0.0;
                                final GameSuccessActivity safeActivity = activity;
                                // The values are copied into locals and handed, with the activity,
                                // to ReportSaveTask on activity.workerExecutor.
                                activity.workerExecutor.execute(new ReportSaveTask(
                                        safeActivity,
                                        uid, safePkg, safeLbl, ts, playTimeMs, activeGameplayTimeMs, pausedTimeMs, sessCnt, battUsage,
                                        pingMin, pingMax, pingAvg, fpsMin, fpsMax, fpsAvg, ramAvg,
                                        scoreFps, scorePing, scoreRam, scoreOverall,
                                        batterySpendPerHr
                                ));
                            }
                        }
                    }

                    // Stores the stats on the activity before the reveal or ad path below.
                    activity.pendingResult = this.stats;
                    Runnable sampleRunnable = activity.sampleRunnable;
                    Handler mainHandler = activity.mainHandler;
                    // The screen is revealed directly when preferences are missing, when KEY_SUBS
                    // is set, or for sessions under two minutes.
                    if (activity.preferences == null
                            || ((SharedPreferences) activity.preferences.prefs).getBoolean("KEY_SUBS", false)
                            || activity.playMinutes < 2L) {
                        activity.finishLoadingAndReveal();
                    } else {
                        // A counter in the "success_report_ads" preferences lets the first
                        // eligible report through without an ad; it becomes 1, so later reports
                        // reach the ad checks.
                        int successShowIntCount = activity.getSharedPreferences("success_report_ads", Context.MODE_PRIVATE).getInt("free_report_count", 0);
                        if (successShowIntCount < 1) {
                            android.content.SharedPreferences prefs = activity.getSharedPreferences("success_report_ads", Context.MODE_PRIVATE);
                            prefs.edit().putInt("free_report_count", successShowIntCount + 1).apply();
                            Analytics.logEvent("first_report_free", "game_success_activity", "system");
                            activity.finishLoadingAndReveal();
                        } else if (activity.isSubscribed || !activity.isActive || activity.interstitialAd == null || !activity.interstitialAd.isAdReady()) {
                            activity.finishLoadingAndReveal();
                        } else {
                            activity.isTracking = true;
                            activity.isTrackingActive = false;
                            activity.wasPausedDuringTracking = false;
                            // Removing pending callbacks first keeps a single sampleRunnable
                            // queued, 5000 ms from now, alongside the tracking flags set above.
                            mainHandler.removeCallbacks(sampleRunnable);
                            mainHandler.postDelayed(sampleRunnable, 5000L);
                            try {
                                Analytics.logEvent(
                                        "interstitial_ready_to_show",
                                        "game_success_activity",
                                        "manual_hook"
                                );
                                Analytics.logEvent(
                                        "ad_imp",
                                        "analyse_activity",
                                        "task"
                                );
                                activity.interstitialAd.showAd(activity);
                            } catch (Exception e) {
                                activity.finishLoadingAndReveal();
                            }
                        }
                    }
                }
                break;
        }
    }

}
