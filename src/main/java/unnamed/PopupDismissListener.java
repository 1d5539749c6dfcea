/*
 * Dismiss listener that detaches a layout listener from a popup's anchor view, pairing the
 * SpinnerPopup with the PopupLayoutListener it registered.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SpinnerPopup owner;
    public final PopupLayoutListener layoutListener;

    public PopupDismissListener(SpinnerPopup owner, PopupLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }

    // Stops listening for layout changes once the popup is gone.
    @Override
    public final void onDismiss() {
        // The observer is looked up from the anchor at dismissal time, and removal is skipped when
        // none is returned.
        ViewTreeObserver viewTreeObserver = owner.anchorView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
