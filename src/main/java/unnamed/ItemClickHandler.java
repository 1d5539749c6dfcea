/*
 * Routes list item clicks for two popup kinds chosen by type. Type 0 selects the item in a
 * DropdownPopup's list, forwards the click to that list's listener if it has one, then dismisses
 * the popup. Other types set a TintAnchorView's text from the picked item, forward the click to
 * its listener, then dismiss its ListPopup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    public ItemClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                DropdownPopup popup = (DropdownPopup) this.target;
                AdapterView list = popup.list;
                list.setSelection(position);
                // Forwards the click only when a listener exists, passing the adapter's id for
                // that position.
                if (list.getOnItemClickListener() != null) {
                    list.performItemClick(view, position, popup.adapter.getItemId(position));
                }
                popup.dismiss();
                return;
            default:
                TintAnchorView tintAnchorView = (TintAnchorView) this.target;
                ListPopup listPopup = tintAnchorView.popup;
                // A negative position means no direct item click, so the text comes from the
                // popup's selected item, or null when the popup is hidden.
                tintAnchorView.setText(TintAnchorView.convertItem(tintAnchorView, position < 0 ? !listPopup.window.isShowing() ? null : listPopup.listView.getSelectedItem() : tintAnchorView.getAdapter().getItem(position)), false);
                AdapterView.OnItemClickListener onItemClickListener = tintAnchorView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // Without a view or a valid position, the popup's current selection fills them
                    // in; a hidden popup yields null, -1 and Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        view = !listPopup.window.isShowing() ? null : listPopup.listView.getSelectedView();
                        position = !listPopup.window.isShowing() ? -1 : listPopup.listView.getSelectedItemPosition();
                        id = !listPopup.window.isShowing() ? Long.MIN_VALUE : listPopup.listView.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(listPopup.listView, view, position, id);
                }
                listPopup.dismiss();
                return;
        }
    }
}
