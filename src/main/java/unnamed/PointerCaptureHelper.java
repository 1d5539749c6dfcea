/*
 * Passes a pointer-capture change straight to the given window callback.
 */
package unnamed;

import android.view.Window;

public abstract class PointerCaptureHelper {
    public static void notifyPointerCaptureChanged(Window.Callback window, boolean isCaptured) {
        window.onPointerCaptureChanged(isCaptured);
    }
}
