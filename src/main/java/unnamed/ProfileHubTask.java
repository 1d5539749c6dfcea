/*
 * Runs one of five jobs for GameProfileHubActivity, chosen by action. Action 0 totals recent
 * session play time into seven daily buckets, reads every per-game summary row, and posts both to
 * the UI thread through a TaskRunnable with code 7. Action 2 puts a coach mark on the first
 * profile row unless shared preferences mark the hint as seen. Actions 1, 3 and the default branch
 * form a chain on the weekly chart tooltip: 1 waits 1600 ms and then runs 3, 3 fades the tooltip
 * out and then runs the default branch, and the default branch hides it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

import java.util.ArrayList;

public final class ProfileHubTask implements Runnable {
    public final int action;
    public final GameProfileHubActivity activity;

    public ProfileHubTask(GameProfileHubActivity gameProfileHubActivity, int i) {
        this.action = i;
        this.activity = gameProfileHubActivity;
    }

    public final void run() {
        GameProfileHubActivity gameProfileHubActivity = this.activity;
        switch (this.action) {
            case 0:
                // arrayList collects ProfileSummary rows. dailyPlayMs has one slot per day of the
                // window, with index 0 the oldest day and index 6 the day that ends at
                // dayStartMillis(1).
                ArrayList arrayList = new ArrayList();
                long[] dailyPlayMs = new long[7];
                GameStatsDatabase gameStatsDatabase = gameProfileHubActivity.historyDatabase;
                // If historyDatabase is null, no history query runs and all seven daily totals
                // stay zero.
                if (gameStatsDatabase != null) {
                    // The query window runs from dayStartMillis(-6) up to, but not including,
                    // dayStartMillis(1), which is exactly the span of the seven buckets.
                    long dayStartMillis = GameProfileHubActivity.dayStartMillis(-6);
                    long dayStartMillis2 = GameProfileHubActivity.dayStartMillis(1);
                    // Each day ends where the next local day starts, so a day need not be exactly
                    // 86,400,000 ms long.
                    long[] dayEnds = new long[7];
                    // Bucket k ends at dayStartMillis(k - 5), so bucket k covers dayStartMillis(k
                    // - 6) up to but not including dayStartMillis(k - 5).
                    for (int k = 0; k < 7; k++) {
                        dayEnds[k] = GameProfileHubActivity.dayStartMillis(k - 5);
                    }
                    Cursor cursor = null;
                    try {
                        // Both bounds are bound as strings of their millisecond values, so the
                        // query only returns sessions that start inside the window.
                        cursor = gameProfileHubActivity.historyDatabase.getReadableDatabase().rawQuery("SELECT START_TIME, PLAY_TIME_MS FROM GAME_SESSION_HISTORY WHERE START_TIME >= ? AND START_TIME < ?", new String[]{String.valueOf(dayStartMillis), String.valueOf(dayStartMillis2)});
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                long startTime = cursor.getLong(0);
                                long playTimeMs = cursor.getLong(1);
                                // This is the offset from the start of the window. A negative
                                // value means the session started before the window.
                                long offsetMs = startTime - GameProfileHubActivity.dayStartMillis(-6);
                                // Rows before the window or after the end of its seventh day map
                                // to -1.
                                int dayIndex = -1;
                                // Scans the day ends in order and takes the first one after the
                                // start time. For example, a start between dayStartMillis(-1) and
                                // dayStartMillis(0) first falls below dayEnds[5], so it lands in
                                // bucket 5.
                                for (int k = 0; offsetMs >= 0 && k < 7; k++) {
                                    if (startTime < dayEnds[k]) {
                                        dayIndex = k;
                                        break;
                                    }
                                }
                                // Sessions with zero or negative play time are skipped, so they
                                // never lower a day's total.
                                if (dayIndex >= 0 && dayIndex < 7 && playTimeMs > 0) {
                                    dailyPlayMs[dayIndex] = dailyPlayMs[dayIndex] + playTimeMs;
                                }
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                }
                Cursor cursor2 = null;
                try {
                    // Reads every row of GAME_PROFILE_SUMMARY with the most recent LAST_PLAYED_AT
                    // first, and the list keeps that order.
                    cursor2 = gameProfileHubActivity.historyDatabase.getReadableDatabase().query("GAME_PROFILE_SUMMARY", null, null, null, null, null, "LAST_PLAYED_AT DESC");
                    if (cursor2 != null) {
                        while (cursor2.moveToNext()) {
                            String stringColumn = GameProfileHubActivity.getStringColumn(cursor2, "PACKAGE_NAME", "");
                            // The last argument of getStringColumn is the fallback: the localized
                            // unknown-game string here, and "FPS" for the FPS source below.
                            String stringColumn2 = GameProfileHubActivity.getStringColumn(cursor2, "GAME_NAME", gameProfileHubActivity.getString(R.string.game_profile_unknown_game));
                            int columnIndex = cursor2.getColumnIndex("SESSION_COUNT");
                            // SESSION_COUNT counts as 0 when the column is missing or holds null.
                            int i3 = (columnIndex < 0 || cursor2.isNull(columnIndex)) ? 0 : cursor2.getInt(columnIndex);
                            int columnIndex2 = cursor2.getColumnIndex("TOTAL_PLAY_TIME_MS");
                            if (columnIndex2 >= 0 && !cursor2.isNull(columnIndex2)) {
                                cursor2.getLong(columnIndex2);
                            }
                            double doubleColumn = GameProfileHubActivity.getDoubleColumn(cursor2, "AVG_FPS_ALL");
                            double doubleColumn2 = GameProfileHubActivity.getDoubleColumn(cursor2, "AVG_PING_ALL");
                            double doubleColumn3 = GameProfileHubActivity.getDoubleColumn(cursor2, "AVG_PERFORMANCE_SCORE");
                            double doubleColumn4 = GameProfileHubActivity.getDoubleColumn(cursor2, "AVG_BATTERY_DRAIN_PER_HOUR");
                            String stringColumn3 = GameProfileHubActivity.getStringColumn(cursor2, "FPS_SOURCE", "FPS");
                            int columnIndex3 = cursor2.getColumnIndex("LAST_PLAYED_AT");
                            if (columnIndex3 >= 0 && !cursor2.isNull(columnIndex3)) {
                                cursor2.getLong(columnIndex3);
                            }
                            // Rows with a null or blank package name are dropped and never reach
                            // the list.
                            if (stringColumn != null && !stringColumn.trim().isEmpty()) {
                                // Rows from the database pass false for this flag, while the
                                // preview entry below passes true.
                                arrayList.add(new ProfileSummary(stringColumn, stringColumn2, i3, doubleColumn, doubleColumn2, doubleColumn3, doubleColumn4, false, stringColumn3));
                            }
                        }
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                } catch (Throwable th2) {
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    throw th2;
                }
                // When no summary row survives, one preview entry with fixed sample figures is
                // added, so the list handed to the UI is never empty.
                if (arrayList.isEmpty()) {
                    String previewName = gameProfileHubActivity.getString(R.string.preview_game);
                    System.currentTimeMillis();
                    arrayList.add(new ProfileSummary("_preview_game", previewName, 24, 58.0d, 42.0d, 8.4d, 11.8d, true, "FPS"));
                }
                // The list and the daily totals both go to the UI thread together in a
                // TaskRunnable with code 7.
                gameProfileHubActivity.runOnUiThread(new TaskRunnable(7, gameProfileHubActivity, arrayList, dailyPlayMs));
                return;
            case 1:
                // Action 3 is posted on the tooltip view, so it runs on the UI thread after 1600
                // ms.
                gameProfileHubActivity.weeklyChartTooltipText.postDelayed(new ProfileHubTask(gameProfileHubActivity, 3), 1600);
                return;
            case 2:
                // No view work is done for an activity that is finishing or already destroyed.
                if (!gameProfileHubActivity.isFinishing() && !gameProfileHubActivity.isDestroyed()) {
                    // The holder is null when row 0 is not laid out, and in that case no hint is
                    // shown.
                    RecyclerView.ViewHolder findViewHolderForAdapterPosition = gameProfileHubActivity.profileRecycler.findViewHolderForAdapterPosition(0);
                    if (findViewHolderForAdapterPosition != null) {
                        // Any current progressDialog is dismissed before the field is reassigned
                        // to the new coach mark.
                        gameProfileHubActivity.dismissProgress();
                        View view = findViewHolderForAdapterPosition.itemView;
                        CoachMark coachMark = new CoachMark(gameProfileHubActivity, view);
                        coachMark.text = gameProfileHubActivity.getString(R.string.game_profiles_tap);
                        coachMark.position = 4;
                        coachMark.prefKey = "preview_game_details_hint_v1";
                        coachMark.dismissOnTouch = true;
                        // Math.max keeps the duration at 5000 ms and would raise any negative
                        // value to 0.
                        coachMark.durationMs = Math.max(0L, 5000L);
                        gameProfileHubActivity.progressDialog = coachMark;
                        View anchor = coachMark.anchor;
                        // The hint is shown only when it has an anchor view and non-blank text.
                        if (anchor != null) {
                            String text = coachMark.text;
                            if (text != null && !text.trim().isEmpty()) {
                                String prefKey = coachMark.prefKey;
                                // Shown only when there is no key or the hint has not been marked as seen
                                if (prefKey == null || prefKey.trim().isEmpty()
                                        || !coachMark.context.getSharedPreferences("view_coachmarks", Context.MODE_PRIVATE).getBoolean(coachMark.prefKey, false)) {
                                    // Showing is posted to the anchor's message queue instead of
                                    // being done inline.
                                    anchor.post(new CoachMarkShowTask(coachMark, 0));
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (gameProfileHubActivity.weeklyChartTooltipText != null) {
                    // Fades the tooltip to fully transparent over 160 ms and then runs the default
                    // branch to hide it.
                    gameProfileHubActivity.weeklyChartTooltipText.animate().alpha(0.0f).setDuration(160).withEndAction(new ProfileHubTask(gameProfileHubActivity, 4)).start();
                    return;
                }
                return;
            // Covers action 4 and any other value not handled above.
            default:
                if (gameProfileHubActivity.weeklyChartTooltipText != null) {
                    // GONE, not INVISIBLE, so the tooltip no longer takes space.
                    gameProfileHubActivity.weeklyChartTooltipText.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
