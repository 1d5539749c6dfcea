/*
 * Turns system bar insets into padding on up to three views of the game profile hub activity. The
 * top bar gets the status bar height plus topPadding at its top. The profile list and the empty
 * layout each get the navigation bar height plus their own base padding at the bottom. Each view
 * keeps its other three padding edges, and any view that is null is skipped. The insets are
 * returned unchanged, so they go on to child views.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

public final class GameProfileHubInsetsListener implements OnApplyWindowInsetsListener {
    public final GameProfileHubActivity activity;
    public final int topPadding;
    public final int bottomPadding;
    public final int secondaryBottomPadding;

    public GameProfileHubInsetsListener(GameProfileHubActivity activity, int topPadding, int bottomPadding, int secondaryBottomPadding) {
        this.activity = activity;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.secondaryBottomPadding = secondaryBottomPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int defaultMode = GameProfileHubActivity.DEFAULT_MODE;
        // The top edge comes from the status bar and the bottom edge from the navigation bar.
        Insets topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        GameProfileHubActivity activity = this.activity;
        View topBar = activity.topBar;
        if (topBar != null) {
            var paddingLeft = topBar.getPaddingLeft();
            // The padding is set from the inset plus a fixed base rather than added to the current
            // padding, so repeated inset passes do not stack up. For example, a 63 px status bar
            // with topPadding 16 gives 79 px each time.
            var paddingTop = topInsets.top + this.topPadding;
            var paddingRight = activity.topBar.getPaddingRight();
            View currentTopBar = activity.topBar;
            var paddingBottom = currentTopBar.getPaddingBottom();
            topBar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        View profileRecycler = activity.profileRecycler;
        if (profileRecycler != null) {
            var paddingLeft = profileRecycler.getPaddingLeft();
            var paddingTop = activity.profileRecycler.getPaddingTop();
            var paddingRight = activity.profileRecycler.getPaddingRight();
            var paddingBottom = bottomInsets.bottom + this.bottomPadding;
            profileRecycler.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // With clipping to padding turned off, list items can still be drawn in the bottom
            // padding while scrolling, behind the navigation bar, while the last item can still
            // scroll clear of it.
            activity.profileRecycler.setClipToPadding(false);
        }

        View emptyLayout = activity.emptyLayout;
        if (emptyLayout != null) {
            int paddingLeft = emptyLayout.getPaddingLeft();
            int paddingTop = activity.emptyLayout.getPaddingTop();
            int paddingRight = activity.emptyLayout.getPaddingRight();
            // This uses secondaryBottomPadding, not bottomPadding, so the empty state can sit at a
            // different distance from the navigation bar than the list.
            int paddingBottom = bottomInsets.bottom + this.secondaryBottomPadding;
            emptyLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        return insets;
    }
}
