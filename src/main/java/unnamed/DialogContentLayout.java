/*
 * Content frame for a dialog-style panel. It hands key events to its DialogDelegate first, and
 * closes the panel when a touch starts outside its bounds. Backgrounds set by resource id are
 * loaded through DrawableLoader.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DialogContentLayout extends ContentFrameLayout {
    public final DialogDelegate host;

    public DialogContentLayout(DialogDelegate c, ThemedContextWrapper context) {
        super(context, null);
        host = c;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The host sees the key first. The frame handles the key only if the host returns false.
        return host.dispatchKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the initial down event is tested. A 5 pixel margin around the view still counts
            // as inside, so a touch at x = -3 keeps the panel open.
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A touch outside the content closes the panel
            if ((x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5)) {
                DialogDelegate c = host;
                // Closes the panel in slot 0. Returning true intercepts the touch so child views
                // never receive it.
                c.closePanel(c.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setBackgroundResource(int resid) {
        setBackgroundDrawable(DrawableLoader.getDrawable(getContext(), resid));
    }
}
