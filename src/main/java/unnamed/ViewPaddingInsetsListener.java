/*
 * Runs on each insets pass to pad two of the activity's views, skipping either one while it is
 * null. The view this listener is attached to is left as it is, and the insets are returned
 * unchanged.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

/** GameProfileActivity's insets: the top bar pads for the status bar and the page for the navigation bar, on top of their own paddings. */
public final class ViewPaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final GameProfileActivity activity;
    public final int topPadding;
    public final int bottomPadding;

    public ViewPaddingInsetsListener(GameProfileActivity activity, int topPadding, int bottomPadding) {
        this.activity = activity;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets top = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        View topBar = activity.topBar;
        if (topBar != null) {
            // The fixed topPadding is added to the inset rather than to the current padding, so
            // repeated inset passes don't stack: a 24 status bar with topPadding 8 gives 32 every
            // time.
            topBar.setPadding(topBar.getPaddingLeft(), top.top + topPadding, topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
        View scroll = activity.scrollView;
        if (scroll != null) {
            scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(), scroll.getPaddingRight(), bottom.bottom + bottomPadding);
        }
        return insets;
    }
}
