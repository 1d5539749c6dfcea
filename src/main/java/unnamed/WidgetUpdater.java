package unnamed;

import android.content.Context;
import android.util.Log;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.widget.GameLauncherWidget;

import java.util.ArrayList;

/**
 * The launcher widget's Refresh: rescans the added games with the app scanner (AnimationState,
 * which drops uninstalled games from game_or_app_table_2), then rebuilds every widget and ends
 * the loading state. A scan still running after TIMEOUT_MS is cancelled (TaskDispatcher kind 6).
 */
public final class WidgetUpdater {
    private static final String TAG = "GameWidgetUpdater";
    public static final long TIMEOUT_MS = 15000L;

    public static void refresh(Context context) {
        final Context appContext = context.getApplicationContext();
        final AnimationState scanner = new AnimationState(appContext, App.getSdkHolder());
        scanner.start(new ScanCallback() {
            @Override
            public void onScanCountKnown() {
            }

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanProgress() {
            }

            @Override
            public void onScanFailed() {
                Log.w(TAG, "Widget refresh scan failed");
                finish(appContext, scanner);
            }

            @Override
            public void onGamesLoaded(ArrayList games) {
                finish(appContext, scanner);
            }
        });
        scanner.handler.postDelayed(new TaskDispatcher(6, scanner, appContext), TIMEOUT_MS);
    }

    /** True while the scan has neither finished nor been cancelled. */
    public static boolean isTimedOut(AnimationState scanner) {
        return !scanner.destroyed;
    }

    public static void cancelScanner(Context context, AnimationState scanner) {
        finish(context, scanner);
    }

    private static void finish(Context context, AnimationState scanner) {
        if (scanner.destroyed) {
            return;
        }
        scanner.release();
        GameLauncherWidget.appVisualCache.clear();
        GameLauncherWidget.updateAllWidgets(context);
        GameLauncherWidget.setLoadingState(context, false);
    }
}
