/*
 * Bridges menu callbacks to the owner's window callback, reporting the toolbar overflow panel as
 * closed or opened.
 */
package unnamed;

import android.view.MenuItem;
import android.view.Window;

public final class MenuHostAdapter implements ToolbarMenuCallback, MenuCallback {
    public final vv2 owner;

    public MenuHostAdapter(vv2 menuHost) {
        this.owner = menuHost;
    }

    @Override
    public final boolean onMenuItemSelected(bo1 menu, MenuItem menuItem) {
        // Never consumes a selection, so the item is left to other handlers.
        return false;
    }

    @Override
    public final void onMenuPrepared(bo1 menu) {
        vv2 menuHost = this.owner;
        boolean menuShowing = menuHost.decorToolbar.toolbar.isOverflowMenuShowing();
        Window.Callback callback = menuHost.windowCallback;
        // A showing overflow menu reports the panel closed; otherwise it is reported opened only
        // when onPreparePanel returns true.
        if (menuShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }
}
