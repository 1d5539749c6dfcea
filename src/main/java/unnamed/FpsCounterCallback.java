/*
 * Measures the display frame rate by re-posting itself to the Choreographer every frame for three
 * seconds. The frame counter and last frame time live in one-element arrays supplied by the
 * caller, so state carried between frames is shared with whoever built the callback. Mode 0
 * expects a GameLaunchSetupActivity and notifies it when done; any other mode expects a
 * ScanActivity.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

import java.util.Locale;

public final class FpsCounterCallback implements Choreographer.FrameCallback {
    public final int mode;
    public final AppCompatActivity activity;
    /**
     * One-element holders; a 0 in lastFrameTime[0] means no frame has been seen yet.
     */
    public final long[] lastFrameTime;
    public final int[] frameCount;
    /**
     * An uptimeMillis reading taken when measurement began, compared against
     * SystemClock.uptimeMillis on every frame.
     */
    public final long startTime;

    public FpsCounterCallback(AppCompatActivity activity, long[] lastFrameTime, int[] frameCount, long startTime, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.lastFrameTime = lastFrameTime;
        this.frameCount = frameCount;
        this.startTime = startTime;
    }

    // Counts frames for three seconds, then shows the average frames per second.
    @Override
    public final void doFrame(long frameTimeNanos) {
        int mode = this.mode;
        long startTime = this.startTime;
        long[] lastFrameTime = this.lastFrameTime;
        int[] frameCount = this.frameCount;
        switch (mode) {
            case 0:
                GameLaunchSetupActivity setupActivity = (GameLaunchSetupActivity) this.activity;
                // Stops as soon as the screen goes away and clears the activity's reference, so
                // nothing is written to a finished screen.
                if (setupActivity.isFinishing() || setupActivity.isDestroyed()) {
                    Choreographer.getInstance().removeFrameCallback(this);
                    setupActivity.fpsFrameCallback = null;
                    return;
                }
                // The first frame only records a timestamp, so the count covers the frames after
                // it.
                if (lastFrameTime[0] != 0) {
                    frameCount[0] = frameCount[0] + 1;
                }
                lastFrameTime[0] = frameTimeNanos;
                // Re-posting is needed because a Choreographer callback fires only once per post.
                if (SystemClock.uptimeMillis() - startTime < 3000) {
                    Choreographer.getInstance().postFrameCallback(this);
                    return;
                }
                TextView setupFpsText = setupActivity.fpsText;
                if (setupFpsText != null) {
                    // Divides by a fixed 3 seconds, not the measured elapsed time; for example,
                    // 180 counted frames displays "60.00".
                    float f = ((float) frameCount[0]) / 3.0f;
                    setupFpsText.setText(String.format(Locale.US, "%.2f", f));
                    setupActivity.onFpsMeasured();
                }
                Choreographer.getInstance().removeFrameCallback(this);
                setupActivity.fpsFrameCallback = null;
                return;
            default:
                ScanActivity scanActivity = (ScanActivity) this.activity;
                if (lastFrameTime[0] != 0) {
                    frameCount[0] = frameCount[0] + 1;
                }
                lastFrameTime[0] = frameTimeNanos;
                if (SystemClock.uptimeMillis() - startTime < 3000) {
                    Choreographer.getInstance().postFrameCallback(this);
                    return;
                }
                // Unlike mode 0, the scan screen is checked for finishing only after the three
                // seconds, and no callback field on it is cleared.
                if (!(scanActivity.isFinishing() || scanActivity.isDestroyed())) {
                    TextView scanFpsText = scanActivity.fpsText;
                    if (scanFpsText != null) {
                        float fps = ((float) frameCount[0]) / 3.0f;
                        scanFpsText.setText(String.format(Locale.US, "%.2f", fps));
                    }
                }
                Choreographer.getInstance().removeFrameCallback(this);
                return;
        }
    }
}
