/*
 * Runs one of several deferred tasks, picked by the integer kind given at construction, on the
 * object passed with it. Kind 4 scans launcher apps on the calling thread, marks those already
 * stored in the database, and hands progress and the sorted list back through the task's handler.
 * Kind 6 drains queued actions for live activities, 16 deletes a game's stored data and reports on
 * the UI thread, and 9, 17 and 27 adjust views or state. Any other kind re-checks a permission
 * after the user returns from system settings.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.provider.Settings;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run; any value other than 4, 6, 9, 16, 17 or 27 falls to the default
     * branch.
     */
    public final int kind;
    /**
     * Cast to the type the kind expects, so pairing a kind with the wrong object throws
     * ClassCastException in run.
     */
    public final Object target;

    public DispatchRunnable4(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int action = this.kind;
        switch (action) {
            case 4: {
                AppLoadTask pingMonitor = (AppLoadTask) this.target;
                AddGameActivity addGameActivity = pingMonitor.activityRef.get();
                // Stays null when the activity is gone or finishing or the task is cancelled; that
                // null is still posted at the end as the result.
                List<AppInfoEntry> currentList = null;
                if (addGameActivity != null && !addGameActivity.isFinishing() && !pingMonitor.cancelled) {
                    ArrayList<String> selectedPackages = new ArrayList<>();
                    currentList = new ArrayList<>();
                    PackageManager packageManager = addGameActivity.getPackageManager();
                    try {
                        SQLiteDatabase readableDatabase = addGameActivity.gameRepository.getReadableDatabase();
                        // Package names already in the table become the preselected set; if the
                        // query throws, the error is logged and the scan goes on with nothing
                        // preselected.
                        Cursor cursorQuery = readableDatabase.query("game_or_app_table_2", AppLoadTask.PROJECTION, null, null, null, null, null);
                        try {
                            int columnIndex = cursorQuery.getColumnIndex("PACKAGE_NAME");
                            if (columnIndex >= 0) {
                                while (cursorQuery.moveToNext()) {
                                    selectedPackages.add(cursorQuery.getString(columnIndex));
                                }
                            }
                        } catch (Throwable th) {
                            // Closes the cursor before rethrowing, attaching any close failure as
                            // suppressed, so the outer catch logs the original error.
                            if (cursorQuery != null) {
                                try {
                                    cursorQuery.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        cursorQuery.close();
                    } catch (Exception e) {
                        Analytics.logEvent("add_game_scan_error", e.getClass().getSimpleName());
                    }
                    // Cancellation is checked again because the database read may have taken a
                    // while.
                    if (pingMonitor.cancelled) {
                        currentList = null;
                    } else {
                        Intent intent = new Intent("android.intent.action.MAIN", null);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        // MATCH_ALL asks the package manager not to apply its default filtering to
                        // the launcher query.
                        List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                        // The total is set before the first progress post at index 0.
                        pingMonitor.total = launcherActivities.size();
                        for (int index = 0; index < launcherActivities.size(); index++) {
                            if (pingMonitor.cancelled || Thread.currentThread().isInterrupted()) {
                                currentList = null;
                                break;
                            }
                            // Progress goes out every tenth entry; with 25 launcher activities,
                            // posts happen at indices 0, 10 and 20.
                            if (index % 10 == 0) {
                                pingMonitor.handler.post(new DispatchRunnable(index, 0, pingMonitor));
                            }
                            ResolveInfo resolveInfo = launcherActivities.get(index);
                            try {
                                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                                // Skips any package whose name contains this app's own package
                                // string.
                                if (!packageName.contains("com.eltevel.gamebooster")) {
                                    CharSequence loadedLabel = resolveInfo.loadLabel(packageManager);
                                    // Falls back to the package name when no label is loaded.
                                    String label = loadedLabel != null ? loadedLabel.toString() : packageName;
                                    AppInfoEntry appInfoEntry = new AppInfoEntry();
                                    appInfoEntry.label = label;
                                    appInfoEntry.packageName = packageName;
                                    appInfoEntry.selected = selectedPackages.contains(packageName);
                                    // One entry per launcher activity, so a package with two
                                    // launcher activities yields two entries.
                                    currentList.add(appInfoEntry);
                                }
                            } catch (Exception e) {
                                // A failure on one entry is logged and only that entry is skipped.
                                Analytics.logEvent("add_game_scan_error", e.getClass().getSimpleName());
                            }
                        }
                        if (currentList != null) {
                            // Sorted case-insensitively on the string KeyExtractor(0) extracts;
                            // skipped when a cancel nulled the list.
                            currentList.sort(Comparator.comparing(new KeyExtractor(0), String.CASE_INSENSITIVE_ORDER));
                        }
                    }
                }
                // Posted on every path, so the receiver must handle a null list meaning no result.
                pingMonitor.handler.post(new DispatchTask(3, pingMonitor, currentList));
                return;
            }
            case 6: {
                App app = (App) this.target;
                App app2 = App.instance;
                // Copying and clearing under the lock lets the actions run without holding it, and
                // anything queued meanwhile waits for the next drain.
                List<PendingAction> pendingCopy = new ArrayList<>();
                synchronized (app.pendingActions) {
                    pendingCopy.addAll(app.pendingActions);
                    app.pendingActions.clear();
                }
                for (PendingAction pendingAction : pendingCopy) {
                    // Actions whose activity is no longer alive are dropped, not requeued.
                    if (App.isActivityAlive((Activity) pendingAction.activityRef.get())) {
                        try {
                            // Exceptions are swallowed so one failing action does not stop the
                            // rest.
                            pendingAction.runnable.run();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 9: {
                CheckFragment checkFragment = (CheckFragment) this.target;
                // Updated only while attached, since getString needs the fragment's context.
                // INVISIBLE keeps the text's layout space.
                if (checkFragment.isAdded()) {
                    checkFragment.currentOperationTitle.setText(R.string.gfx_label_analysis_failed);
                    checkFragment.currentOperationSubtitle.setText(R.string.gfx_label_try_again_short);
                    checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_analysis_result), checkFragment.getString(R.string.gfx_label_failed));
                    checkFragment.deviceOkText.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            case 16: {
                GameProfileActivity gameProfileActivity = (GameProfileActivity) this.target;
                // Becomes 1 only when both deletes return without throwing; matching zero rows
                // still counts as success.
                int deleted = 0;
                try {
                    SQLiteDatabase writableDatabase = gameProfileActivity.dbHelper.getWritableDatabase();
                    String[] sessionArgs = {gameProfileActivity.packageName};
                    writableDatabase.delete("GAME_SESSION_HISTORY", "PACKAGE_NAME = ?", sessionArgs);
                    writableDatabase.delete("GAME_PROFILE_SUMMARY", "PACKAGE_NAME = ?", new String[]{gameProfileActivity.packageName});
                    deleted = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outcome is handed to the UI thread as a boolean.
                gameProfileActivity.runOnUiThread(new UiResultRunnable(gameProfileActivity, deleted != 0, 1));
                return;
            }
            case 17: {
                ConfettiAnimator confettiAnimator = (ConfettiAnimator) this.target;
                // The shimmer starts only when the label exists and is attached; otherwise nothing
                // happens.
                if (confettiAnimator.label != null && confettiAnimator.label.isAttachedToWindow()) {
                    float textWidth = confettiAnimator.label.getPaint().measureText(confettiAnimator.label.getText().toString());
                    // A 240-pixel horizontal gradient; CLAMP repeats its edge colours beyond that
                    // width.
                    confettiAnimator.gradient = new LinearGradient(0.0f, 0.0f, 240.0f, 0.0f, new int[]{-1, -1862270977, -1}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
                    confettiAnimator.label.getPaint().setShader(confettiAnimator.gradient);
                    // Sweeps from one gradient width before the text to one after it; for text 300
                    // wide, values run from -240 to 540.
                    ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(-240.0f, textWidth + 240.0f);
                    confettiAnimator.fallAnimator = valueAnimatorOfFloat;
                    valueAnimatorOfFloat.setDuration(4000L);
                    // A repeat count of -1 is ValueAnimator.INFINITE, so each 4000 ms sweep
                    // repeats until the animator is stopped.
                    confettiAnimator.fallAnimator.setRepeatCount(-1);
                    confettiAnimator.fallAnimator.setInterpolator(new LinearInterpolator());
                    // The update listener receives each animated value.
                    confettiAnimator.fallAnimator.addUpdateListener(new SpinUpdateListener(confettiAnimator, 1));
                    confettiAnimator.fallAnimator.start();
                    return;
                }
                return;
            }
            // Only resets the activity's selected tab index to the first tab.
            case 27:
                ((MainActivity) ((ActivityHolder) this.target).activity).selectedTab = 0;
                return;
            default: {
                PermissionManagerActivity permissionManagerActivity = (PermissionManagerActivity) this.target;
                int defaultStep = PermissionManagerActivity.DEFAULT_STEP_VALUE;
                if (!permissionManagerActivity.isFinishing()) {
                    int pendingStep = permissionManagerActivity.pendingStep;
                    // Step 0 means no settings screen is awaited, so nothing changes.
                    if (pendingStep != 0) {
                        // Step 1 checks the overlay permission and any other nonzero step checks
                        // usage access; when the checked permission is still missing, that step's
                        // attempt counter is incremented.
                        if ((pendingStep != 1 || !Settings.canDrawOverlays(permissionManagerActivity)) && (pendingStep == 1 || !PermissionManagerActivity.hasUsageStatsAccess(permissionManagerActivity))) {
                            if (pendingStep == 1) {
                                permissionManagerActivity.overlayAttempts++;
                            } else {
                                permissionManagerActivity.usageAttempts++;
                            }
                        } else {
                            if (pendingStep == 1) {
                                Analytics.logEvent("permission_overlay_granted", "permission_manager", "user");
                            } else {
                                Analytics.logEvent("permission_usage_granted", "permission_manager", "user");
                            }
                            // A combined event is logged only once both permissions are held.
                            if (Settings.canDrawOverlays(permissionManagerActivity) && PermissionManagerActivity.hasUsageStatsAccess(permissionManagerActivity)) {
                                Analytics.logEvent("permission_granted", "permission_manager", "user");
                            }
                        }
                        // The waiting state is cleared and the steps redrawn whether or not the
                        // permission was granted.
                        permissionManagerActivity.waitingSettings = false;
                        permissionManagerActivity.pendingStep = 0;
                        permissionManagerActivity.updateStepUi();
                        return;
                    }
                }
                return;
            }
        }
    }
}
