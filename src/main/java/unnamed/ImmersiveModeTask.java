/*
 * Each run gets the window's insets controller, hides the status and navigation bars together,
 * then sets how they may come back.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Hides the system bars for full-screen play; a swipe shows them for a moment.
 */
public final class ImmersiveModeTask implements Runnable {
    public final Window window;
    public final View decorView;

    public ImmersiveModeTask(Window window, View decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    @Override
    public final void run() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // With this behavior a swipe shows the bars as a temporary overlay that hides again by
        // itself, and the hide call stays in effect.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
