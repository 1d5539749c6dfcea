package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AddGameActivity's list loader: DispatchRunnable4 kind 4 scans the launcher apps on executor,
 * posts progress (DispatchRunnable kind 0) and the list (DispatchTask kind 3) to handler.
 */
public final class AppLoadTask {
    public static final String[] PROJECTION = {"PACKAGE_NAME"};

    public final WeakReference<AddGameActivity> activityRef;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean cancelled;
    public int total;

    public AppLoadTask(AddGameActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
