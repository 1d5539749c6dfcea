/*
 * Runs an installed-app scan off the main thread and reports its outcome through the manager's
 * handler as further instances of this same task. The constructor overload chosen fixes the type.
 * The three-argument form reads package names from the database table, posts a count-known task,
 * and looks up each package's label and icon. It posts progress every ten packages, then posts a
 * sorted result task. The other forms run on the handler and invoke the matching ScanCallback
 * method. Every stage compares the manager's destroyed flag and currentScanId with this task's
 * scanId, so a newer scan or a destroyed manager quietly drops older work and callbacks.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;

public final class AppScanTask implements Runnable {
    /**
     * Selects the branch run() takes: 0 scans, 1 reports the count, 2 reports progress, and any
     * other value reports failure; only the constructor sets it.
     */
    public final int type;
    /**
     * Identifies the scan this task belongs to; it is compared with manager.currentScanId to
     * decide whether the scan is still current.
     */
    public final long scanId;
    public final ScanCallback callback;
    /**
     * Shared state whose database helper, handler and context are used here, and whose destroyed,
     * currentScanId and busy fields are read or written.
     */
    public final AnimationState manager;

    public AppScanTask(AnimationState animationState, long scanId, ScanCallback scanCallback) {
        this.type = 0;
        this.manager = animationState;
        this.scanId = scanId;
        this.callback = scanCallback;
    }

    public AppScanTask(AnimationState animationState, long scanId, ScanCallback scanCallback, int total) {
        this.type = 1;
        this.manager = animationState;
        this.scanId = scanId;
        this.callback = scanCallback;
    }

    public AppScanTask(AnimationState animationState, long scanId, ScanCallback scanCallback, int scanned, int total) {
        this.type = 2;
        this.manager = animationState;
        this.scanId = scanId;
        this.callback = scanCallback;
    }

    public AppScanTask(AnimationState animationState, long scanId, ScanCallback scanCallback, Exception error) {
        this.type = 3;
        this.manager = animationState;
        this.scanId = scanId;
        this.callback = scanCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                AnimationState animationState = this.manager;
                long scanId = this.scanId;
                ScanCallback scanCallback = this.callback;
                ArrayList packageNames = new ArrayList();
                ArrayList apps = new ArrayList();
                try {
                    SQLiteDatabase readableDatabase = animationState.dbHelper.getReadableDatabase();
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.query("game_or_app_table_2", new String[]{"PACKAGE_NAME"}, null, null, null, null, null);
                        int columnIndex = cursor.getColumnIndex("PACKAGE_NAME");
                        // The loop also stops early on cancellation, leaving a partial list that
                        // the check below then discards.
                        while (cursor.moveToNext() && !animationState.destroyed && scanId == animationState.currentScanId && !Thread.currentThread().isInterrupted()) {
                            packageNames.add(cursor.getString(columnIndex));
                        }
                    } catch (Throwable t) {
                        // The cursor is closed on both paths: here before rethrowing, and after
                        // the loop on success.
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw t;
                    }
                    cursor.close();
                    // A cancelled scan returns without posting anything, so no callback fires for
                    // it and busy is not touched here.
                    if (animationState.destroyed || scanId != animationState.currentScanId || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    int total = packageNames.size();
                    // The count is reported through a type-1 task before any package lookup
                    // starts.
                    animationState.handler.post(new AppScanTask(animationState, scanId, scanCallback, total));
                    PackageManager packageManager = animationState.context.getPackageManager();
                    int count = packageNames.size();
                    int scanned = 0;
                    int processed = 0;
                    for (int index = 0; index < count; index++) {
                        String packageName = (String) packageNames.get(index);
                        if (animationState.destroyed || scanId != animationState.currentScanId || Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        // With 25 packages, progress is posted when the 10th and 20th are reached,
                        // before their lookups run; the last five produce no further progress
                        // post.
                        scanned++;
                        processed++;
                        // Report progress every ten packages
                        if (processed % 10 == 0) {
                            animationState.handler.post(new AppScanTask(animationState, scanId, scanCallback, scanned, total));
                        }
                        try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            String label = packageManager.getApplicationLabel(applicationInfo).toString();
                            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                            GameItem app = new GameItem();
                            app.title = label;
                            app.packageName = packageName;
                            app.icon = icon;
                            apps.add(app);
                        } catch (PackageManager.NameNotFoundException e) {
                            // The package is no longer installed, drop it from the table
                            SQLiteDatabase writableDatabase = animationState.dbHelper.getWritableDatabase();
                            // The row is deleted right away, so it stays removed even if the scan
                            // is cancelled later.
                            writableDatabase.delete("game_or_app_table_2", "PACKAGE_NAME=?", new String[]{packageName});
                        }
                    }
                    // Results are delivered only if the scan is still current after the loop; a
                    // break caused by cancellation ends here with no post.
                    if (!animationState.destroyed && scanId == animationState.currentScanId && !Thread.currentThread().isInterrupted()) {
                        // Labels are compared ignoring case, so "alpha" sorts before "Beta".
                        apps.sort(Comparator.comparing((GameItem app) -> app.title, String.CASE_INSENSITIVE_ORDER));
                        animationState.handler.post(new ScanResultTask(animationState, scanId, scanCallback, apps));
                    }
                } catch (Exception e) {
                    // Any exception from the database or the lookups is logged and becomes a
                    // type-3 task, which reports failure and releases busy.
                    Log.e("AppScannerManager", "Game scan failed", e);
                    animationState.handler.post(new AppScanTask(animationState, scanId, scanCallback, e));
                }
                return;
            }
            case 1: {
                AnimationState animationState = this.manager;
                long scanId = this.scanId;
                ScanCallback scanCallback = this.callback;
                if (!animationState.destroyed && scanId == animationState.currentScanId) {
                    scanCallback.onScanCountKnown();
                    // onScanCountKnown is always called before onScanStarted.
                    scanCallback.onScanStarted();
                    return;
                }
                return;
            }
            case 2: {
                AnimationState animationState = this.manager;
                long scanId = this.scanId;
                ScanCallback scanCallback = this.callback;
                if (!animationState.destroyed && scanId == animationState.currentScanId) {
                    scanCallback.onScanProgress();
                    return;
                }
                return;
            }
            default: {
                AnimationState animationState = this.manager;
                long scanId = this.scanId;
                ScanCallback scanCallback = this.callback;
                try {
                    if (!animationState.destroyed) {
                        if (scanId == animationState.currentScanId) {
                            scanCallback.onScanFailed();
                        }
                    }
                } finally {
                    // busy is cleared even when the manager is destroyed, but only while this scan
                    // is still current, so a stale failure cannot release a newer running scan.
                    if (scanId == animationState.currentScanId) {
                        animationState.busy = false;
                    }
                }
            }
        }
    }
}
