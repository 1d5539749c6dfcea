/*
 * Runs one of several small jobs picked by an integer kind; each branch casts the shared target to
 * the type that kind expects and reads the int argument in its own way. Kind 0 shows a load
 * percentage. Kind 1 reads a game profile summary from the stats database and posts it back to the
 * UI thread. Kind 2 sets a title from a string resource, kind 3 attaches an overlay on the HUD
 * service, and kind 6 may show a usage-access dialog. Kinds without a case do nothing.
 */
package unnamed;

import android.database.Cursor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

import java.lang.ref.WeakReference;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); target must be of the class that branch casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final int argument;

    public DispatchRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppLoadTask pingMonitor = (AppLoadTask) this.target;
                // A cancelled task, or an activity that was collected or is finishing, skips the
                // update without error.
                if (!pingMonitor.cancelled) {
                    AddGameActivity activity = (AddGameActivity) ((WeakReference) pingMonitor.activityRef).get();
                    if (activity != null && !activity.isFinishing()) {
                        // Percentage of argument over the task total, truncated by the int cast:
                        // argument 30 with total 120 gives 25, and 1 of 3 gives 33.
                        int finalS = (int) ((((float) this.argument) * 100.0f) / pingMonitor.total);
                        activity.loadCountText.setText(finalS + "");
                        return;
                    }
                    return;
                }
                return;
            case 1:
                GameLaunchSetupActivity gameLaunchSetupActivity = (GameLaunchSetupActivity) this.target;
                int i = this.argument;
                GameProfileSummary gameProfileSummary = null;
                Cursor cursor = null;
                try {
                    // The database helper is created on first use and kept on the activity for
                    // later calls.
                    if (gameLaunchSetupActivity.gameStats == null) {
                        gameLaunchSetupActivity.gameStats = new GameStatsDatabase(gameLaunchSetupActivity.getApplicationContext(), 1);
                    }
                    String[] selectionArgs = {gameLaunchSetupActivity.packageName};
                    GameStatsDatabase gameStatsDatabase = gameLaunchSetupActivity.gameStats;
                    // Looks up at most one summary row for the activity's package; the limit
                    // argument is the string "1".
                    cursor = gameStatsDatabase.getReadableDatabase().query("GAME_PROFILE_SUMMARY", (String[]) null, "PACKAGE_NAME=?", selectionArgs, (String) null, (String) null, (String) null, "1");
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("SESSION_COUNT");
                        int columnIndex2 = cursor.getColumnIndex("TOTAL_PLAY_TIME_MS");
                        // Fall back to "FPS" when the source column is missing, null or blank
                        int sourceIndex = cursor.getColumnIndex("FPS_SOURCE");
                        String fpsSource = "FPS";
                        if (sourceIndex >= 0 && !cursor.isNull(sourceIndex)) {
                            String source = cursor.getString(sourceIndex);
                            if (source != null && !source.trim().isEmpty()) {
                                fpsSource = source;
                            }
                        }
                        // Missing or null session-count and play-time columns become 0, while the
                        // averages are read through the activity's getDoubleValue helper.
                        gameProfileSummary = new GameProfileSummary(columnIndex >= 0 && !cursor.isNull(columnIndex) ? cursor.getInt(columnIndex) : 0, columnIndex2 >= 0 && !cursor.isNull(columnIndex2) ? cursor.getLong(columnIndex2) : 0, GameLaunchSetupActivity.getDoubleValue(cursor, "AVG_FPS_ALL"), fpsSource, GameLaunchSetupActivity.getDoubleValue(cursor, "AVG_PING_ALL"), GameLaunchSetupActivity.getDoubleValue(cursor, "AVG_PERFORMANCE_SCORE"), GameLaunchSetupActivity.getDoubleValue(cursor, "AVG_BATTERY_DRAIN_PER_HOUR"));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // When the read fails, the summary stays null and the callback below is still
                    // posted.
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable t) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Errors that are not Exceptions close the cursor and propagate, so no
                    // callback is posted.
                    throw t;
                }
                // The summary, null when no row matched or the read failed, goes to the UI thread
                // through a kind-4 DeferredCallback together with the original argument.
                gameLaunchSetupActivity.runOnUiThread(new DeferredCallback(i, 4, gameLaunchSetupActivity, gameProfileSummary));
                return;
            case 2:
                GameSuccessActivity gameSuccessActivity = (GameSuccessActivity) this.target;
                int textRes = this.argument;
                // Skips the update once the activity is finishing or destroyed; the title view may
                // also be null.
                if (!gameSuccessActivity.isFinishing() && !gameSuccessActivity.isDestroyed()) {
                    TextView titleText = gameSuccessActivity.loadingOperationTitleText;
                    if (titleText != null) {
                        // Here argument is used as a string resource id.
                        titleText.setText(textRes);
                    }
                }
                return;
            case 3:
                HudService hudService = (HudService) this.target;
                int overlayIndex = this.argument;
                hudService.attachOverlay(overlayIndex, true);
                return;
            case 6:
                MonitorFragment monitorFragment = (MonitorFragment) this.target;
                // Only argument 0 shows the dialog; any other value returns without effect.
                if (this.argument == 0) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(monitorFragment.requireContext());
                    dialogBuilder.setTitle(R.string.fps_usage_access_title);
                    dialogBuilder.setMessage(R.string.fps_usage_access_message);
                    // A null listener means the negative button only dismisses the dialog.
                    dialogBuilder.setNegativeButton(R.string.fps_not_now, null);
                    SettingsClickListener3 clickListener = new SettingsClickListener3(monitorFragment, 0);
                    dialogBuilder.setPositiveButton(R.string.fps_open_settings, clickListener);
                    dialogBuilder.show();
                    return;
                }
                return;
        }
    }
}
