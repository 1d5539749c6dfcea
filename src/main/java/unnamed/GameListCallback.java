/*
 * Turns the game scanner's events into home-screen state. A scan start shows the refresh spinner,
 * a finished load replaces the grid with the loaded games plus extra tiles, and a failure stops
 * the spinner and leaves only an add-game tile when the grid was empty. Load and failure both hide
 * the main activity's loading bar. Every callback casts target back to the home fragment, and most
 * return early once the fragment is detached or has no view, because they touch its views.
 */
package unnamed;

import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * The home fragment's game-list scan callback (the home part of MultiRoleHandler kind 12).
 */
public class GameListCallback implements ScanCallback {

    /**
     * Must be a GameBoosterHomeFragment, since every callback casts it without a check.
     */
    public Object target;

    public GameListCallback(GameBoosterHomeFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onScanFailed() {
                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) target;
                if (!fragment.isAdded()||fragment.getView()==null){
                    return;
                }
                fragment.refreshLayout.setRefreshing(false);
                // Only an empty grid gets the lone add-game tile; a grid still showing an earlier
                // scan's games is kept as is.
                if (fragment.appAdapter!=null &&fragment.appAdapter.items.size()==0){
                    GameItem cont=new GameItem();
                    cont.packageName="no_package";
                    cont.title=fragment.getString(R.string.add_game);
                    cont.icon=fragment.requireContext().getDrawable(R.drawable.add_game_icon);
                    ArrayList arraydata=new ArrayList();
                    arraydata.add(cont);
                    fragment.appAdapter.items =arraydata;
                    fragment.appAdapter.notifyDataSetChanged();
                }
                if (fragment.getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.loadingBar.setVisibility(View.GONE);
                    }
                }
    }

    @Override
    public void onGamesLoaded(ArrayList data) {
        GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) target;
        if (!fragment.isAdded()) {
            return;
        }

        if (fragment.appAdapter == null || fragment.getView() == null) {
            return;
        }

        fragment.appRecyclerView.setVisibility(View.VISIBLE);
        fragment.refreshLayout.setRefreshing(false);
        fragment.scanProgressBar.setVisibility(View.GONE);

        // The copy is taken before the extra entries are appended, so the widget refresh
        // (DispatchTask kind 9) receives only the loaded games.
        ArrayList<GameItem> arrayList = new ArrayList<>(data);

        GameItem optionaltem = new GameItem();
        optionaltem.packageName = "no_package";
        optionaltem.icon = fragment.requireContext().getDrawable(R.drawable.add_game_icon);
        optionaltem.title = fragment.getString(R.string.add_game);

        // The practice game is offered only when at least one game was found, so an empty scan
        // yields just the add-game tile; three games give five tiles: the games, Reflex Rush, then
        // add game.
        if (data.size()>=1){
            GameItem demoItem = new GameItem();
            demoItem.packageName = "reflex_rush";
            demoItem.title = "Reflex Rush";
            demoItem.icon = fragment.requireContext().getDrawable(R.drawable.reflex_rush_icon);
            // These adds change the scanner's own list, not a copy.
            data.add(demoItem);
        }

        // 列表末尾追加“添加游戏”入口
        data.add(optionaltem);

        // The adapter now holds the same list object that was passed in, extras included.
        fragment.appAdapter.items = data;
        fragment.appAdapter.notifyDataSetChanged();

        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.loadingBar.setVisibility(View.GONE);
            }
        }

        fragment.mainHandler.post(new DispatchTask(9,this,arrayList));
    }

    @Override
    public void onScanCountKnown() {
        GameBoosterHomeFragment f=(GameBoosterHomeFragment) target;
        // Only the flag is reset here; the count itself is not read.
        if (f.needsRamRefresh) {
            f.needsRamRefresh = false;
        }
    }

    @Override
    public void onScanProgress() {
        GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) target;
        if (!fragment.isAdded()) return;
        fragment.getView();
    }

    @Override
    public void onScanStarted() {
        GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) target;

        if (!fragment.isAdded()) return;
        if (fragment.getView() == null) return;
        // 开始下拉刷新动画
        fragment.refreshLayout.setRefreshing(true);

        fragment.appRecyclerView.setVisibility(View.VISIBLE);

    }
}
