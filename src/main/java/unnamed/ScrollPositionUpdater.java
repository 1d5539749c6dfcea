/*
 * Keeps the y position of a window-managed host view tied to an anchor view as the view tree
 * scrolls. On each scroll it reads the anchor's visible rectangle in screen coordinates and sets
 * the shared layout params' y from that rectangle's bottom or top minus offset. It then hands the
 * window manager, host view and params to a coroutine launched on the given scope.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class ScrollPositionUpdater implements ViewTreeObserver.OnScrollChangedListener {
    public final FrameLayout anchorView;
    public final ads_mobile_sdk.r31 hostView;
    public final String position;
    public final WindowManager.LayoutParams layoutParams;
    public final int offset;
    public final ads_mobile_sdk.at1 scope;
    public final WindowManager windowManager;

    public ScrollPositionUpdater(FrameLayout frameLayout, ads_mobile_sdk.r31 hostView, String position, WindowManager.LayoutParams layoutParams, int offset, ads_mobile_sdk.at1 scope, WindowManager windowManager) {
        this.anchorView = frameLayout;
        this.hostView = hostView;
        this.position = position;
        this.layoutParams = layoutParams;
        this.offset = offset;
        this.scope = scope;
        this.windowManager = windowManager;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        Rect rect = new Rect();
        // Nothing moves while the anchor is fully off screen, since getGlobalVisibleRect then
        // returns false.
        if (this.anchorView.getGlobalVisibleRect(rect)) {
            ads_mobile_sdk.r31 hostView = this.hostView;
            // A null window token means the host view is not attached to a window, so no update is
            // sent.
            if (hostView.getWindowToken() != null) {
                String position = this.position;
                // Positions "1" and "2" align to the anchor's bottom edge and any other value to
                // its top; for example, a bottom of 900 with an offset of 120 gives y 780.
                if ("1".equals(position) || "2".equals(position)) {
                    this.layoutParams.y = rect.bottom - this.offset;
                } else {
                    this.layoutParams.y = rect.top - this.offset;
                }
                CoroutineLauncher.launch(this.scope.e, null, null, new ads_mobile_sdk.ys1(this.windowManager, hostView, this.layoutParams, null, 1), 3);
            }
        }
    }
}
