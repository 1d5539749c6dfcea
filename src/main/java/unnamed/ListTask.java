package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Posted by GameListCallback.onGamesLoaded (kind 9) once the adapter holds the new list: hides
 * the scan spinner and shows the grid again.
 */
public final class ListTask implements Runnable {
    public final int kind;
    public final GameListCallback callback;
    public final ArrayList games;

    public ListTask(int kind, GameListCallback callback, ArrayList games) {
        this.kind = kind;
        this.callback = callback;
        this.games = games;
    }

    @Override
    public void run() {
        GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) callback.target;
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.scanProgressBar.setVisibility(View.GONE);
        fragment.appRecyclerView.setVisibility(View.VISIBLE);
    }
}
