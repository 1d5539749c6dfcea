/*
 * Popup helper for an overflow presenter, with two modes. The submenu constructor, mode 0, anchors
 * the popup to the overflow button, or to the presenter's menu view when there is no button,
 * unless the submenu item has flag bit 32. The options-menu constructor, mode 1, uses end gravity.
 * Both constructors route popup callbacks to the presenter's popupCallback. On dismiss, each mode
 * clears its own popup field on the presenter, and mode 1 also closes the options menu first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class OverflowMenuPopup extends PopupHelper {
    public final OverflowPresenter presenter;
    // 0: submenu popup, 1: overflow menu popup
    public final int mode;

    public OverflowMenuPopup(OverflowPresenter presenter, Context context, OverflowSubmenu submenu, View view) {
        super(Attrs.actionOverflowMenuStyle, 0, submenu, context, view, false);
        this.mode = 0;
        this.presenter = presenter;
        // With bit 32 set, the anchor view passed to the superclass is kept instead.
        if ((submenu.item.flags & 32) != 32) {
            View overflowButton = presenter.overflowButton;
            this.anchorView = overflowButton == null ? (View) presenter.menuView : overflowButton;
        }
        MultiRoleHandler itemClickListener = presenter.popupCallback;
        this.presenterCallback = itemClickListener;
        PopupWindowBase popupWindow = this.popup;
        // The popup may not exist yet. The callback is still stored in presenterCallback either
        // way.
        if (popupWindow != null) {
            popupWindow.setCallback(itemClickListener);
        }
    }

    public OverflowMenuPopup(OverflowPresenter presenter, Context context, OptionsMenu menu, View view) {
        super(Attrs.actionOverflowMenuStyle, 0, menu, context, view, true);
        this.mode = 1;
        this.presenter = presenter;
        // 8388613 is Gravity.END, which aligns the drop-down with the anchor's end edge.
        this.dropDownGravity = 8388613;
        MultiRoleHandler itemClickListener = presenter.popupCallback;
        this.presenterCallback = itemClickListener;
        PopupWindowBase popupWindow = this.popup;
        if (popupWindow != null) {
            popupWindow.setCallback(itemClickListener);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                // Clears the presenter's reference so that it no longer points at a dismissed
                // popup.
                this.presenter.actionButtonPopup = null;
                super.onDismiss();
                return;
            default:
                OverflowPresenter overflowPresenter = this.presenter;
                OptionsMenu menu = overflowPresenter.menu;
                // A null menu is skipped, but overflowPopup is cleared regardless.
                if (menu != null) {
                    menu.close(true);
                }
                overflowPresenter.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }
}
