/*
 * Scroll listener for a list popup: when the user starts a touch scroll, it runs the popup's
 * resizeRunnable at once instead of leaving it queued.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {

    public final ListPopup popup;

    public PopupScrollListener(ListPopup popup) {
        this.popup = popup;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        ListPopup listPopup = this.popup;
        // On a touch scroll, run the pending runnable right away unless the input method mode is 2.
        if (i == 1) {
            PopupWindow popupWindow = listPopup.popupWindow;
            if (!(popupWindow.getInputMethodMode() == 2) && popupWindow.getContentView() != null) {
                // Removing queued copies first means the runnable runs now and does not run a
                // second time later from the handler queue.
                listPopup.handler.removeCallbacks(listPopup.resizeRunnable);
                listPopup.resizeRunnable.run();
            }
        }
    }
}
