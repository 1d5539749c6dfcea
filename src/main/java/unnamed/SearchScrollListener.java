/*
 * Hides the soft keyboard and drops the search field's focus when the user starts dragging the
 * add-game list.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

/** Closes the keyboard of the add-game search once the user drags the list. */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final AddGameActivity activity;

    public SearchScrollListener(AddGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag while the search field has focus acts here; settling or idle
        // states, and later drags once focus is cleared, do nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.searchEditText.hasFocus()) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
            activity.searchEditText.clearFocus();
        }
    }
}
