package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game-list scanner: reads game_or_app_table_2 on a worker thread (AppScanTask) and reports
 * to a ScanCallback on the main thread. A newer start or a cancel makes older scans drop their
 * results; release ends it for good.
 */
public final class AnimationState {
    public final Context context;
    public final SQLiteOpenHelper dbHelper;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean busy;
    public volatile boolean destroyed;
    public volatile long currentScanId;

    public AnimationState(Context context, SQLiteOpenHelper dbHelper) {
        this.context = context.getApplicationContext();
        this.dbHelper = dbHelper;
    }

    public void start(ScanCallback callback) {
        if (destroyed) {
            return;
        }
        busy = true;
        long scanId = ++currentScanId;
        executor.execute(new AppScanTask(this, scanId, callback));
    }

    public void cancel() {
        currentScanId++;
        busy = false;
    }

    public void release() {
        destroyed = true;
        cancel();
        executor.shutdownNow();
    }
}
