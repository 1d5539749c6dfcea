package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe to refresh on the home screen rescans the game list.
 */
public final class GamesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GameBoosterHomeFragment fragment;

    public GamesRefreshListener(GameBoosterHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestRamRefresh();
    }
}
