/*
 * Finishes AddGameActivity when work completes and keeps its list clear of the navigation bar.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

public final class AddGameCallbacks implements OnApplyWindowInsetsListener {

    public final AddGameActivity activity;

    public AddGameCallbacks(AddGameActivity activity) {
        this.activity = activity;
    }

    /**
     * Has the same effect as onComplete.
     */
    public void onFinished() {
        onComplete();
    }

    public void onComplete() {
        activity.finish();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Uses only the navigation-bar bottom inset; the left, top and right padding are copied
        // from v.
        int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        activity.recyclerView.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
        // Items may draw into that padding while scrolling, and the insets pass on unchanged to
        // later listeners.
        activity.recyclerView.setClipToPadding(false);
        return insets;
    }
}
