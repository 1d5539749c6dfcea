/*
 * Shows the screen for adding games: it wires up the list, the search bar and the window insets,
 * then starts an app load in the background. While the load runs, a loading card and count text
 * are shown, the list is hidden and search is disabled. The load runs on an AppLoadTask that holds
 * its own executor, main-thread handler and a reference back to this activity. onDestroy undoes
 * this in order: it cancels and shuts down the loader, clears the icon loader's executors and
 * maps, detaches the list's adapter and scroll listeners, and empties the game list.
 */
package com.eltevel.gamebooster.ui.addgame;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.AddGameBackCallback;
import unnamed.AddGameCallbacks;
import unnamed.AppLoadTask;
import unnamed.DispatchRunnable4;
import unnamed.GameStatsDatabase;
import unnamed.IconLoader;
import unnamed.SearchScrollListener;
import unnamed.SearchTextWatcher;
import unnamed.TopBarInsetsListener;

public class AddGameActivity
  extends AppCompatActivity {

  public RecyclerView recyclerView;
  public TextView loadingText;
  public TextView loadCountText;
  public AppLoadTask gameLoader;
  public IconLoader iconCache;
  public GameStatsDatabase gameRepository;
  /**
   * Raw list that is replaced with a fresh empty list when loading starts, and cleared and set to
   * null in onDestroy.
   */
  public List gameList;
  public EditText searchEditText;
  public MaterialCardView searchBar;
  public ImageView clearIcon;
  
  /**
   * The search text starts empty rather than null.
   */
  public String query = "";
  
  public static final int STATE_INITIAL = 0;
  
  public LinearLayout loadCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_game);
            // init views
            recyclerView = findViewById(R.id.add_game_recyclerview);
            loadingText = findViewById(R.id.textview_load_game_add);
            loadCountText = findViewById(R.id.textview_load_game_count);

            loadCard = findViewById(R.id.card_load);
            clearIcon = findViewById(R.id.clearIcon);
            searchBar = findViewById(R.id.customSearchBar);
            searchEditText =
                findViewById(R.id.searchEditText);

            Toolbar topAppBar = findViewById(R.id.topAppBar);
            setSupportActionBar(topAppBar);
             Window window = getWindow();
            EdgeToEdge.enable(this);
             WindowInsetsControllerCompat styleController = WindowCompat.getInsetsController(window, window.getDecorView());

             // Passing false to both calls gives light system bar icons, which suit a dark
             // background behind the edge-to-edge content.
             styleController.setAppearanceLightStatusBars(false);
             styleController.setAppearanceLightNavigationBars(false);
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new AddGameCallbacks(this));
            // Asks for insets now so the listener attached just above runs for the first layout.
            recyclerView.requestApplyInsets();
            topAppBar.setNavigationOnClickListener(new ActionClickListener(this, 2));
            ViewCompat.setOnApplyWindowInsetsListener(
                (AppBarLayout) findViewById(R.id.topbar), new TopBarInsetsListener(15));

            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            // Tells the RecyclerView that changes to its items never change its own size, so it
            // can skip a full relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(new SearchScrollListener(this));

            gameRepository = App.getSdkHolder();
            AppLoadTask loader = new AppLoadTask(this);
            gameLoader = loader;
            // show the loading state and lock the search until games are loaded
            AddGameActivity activity = loader.activityRef.get();
            // The reference is checked for null and the activity for finishing. For the activity
            // that was just created, this normally passes.
            if (activity != null && !activity.isFinishing()) {
                activity.gameList = new ArrayList<>();
                activity.loadingText.setVisibility(View.VISIBLE);
                activity.loadCountText.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
                activity.loadCard.setVisibility(View.VISIBLE);
                // The search box and bar stay disabled until the load finishes, so a query cannot
                // run against a partial list.
                activity.searchEditText.setEnabled(false);
                activity.searchBar.setEnabled(false);
            }
            // The load is queued only after the loading state is shown, so the task never finds
            // the UI in its pre-load state.
            loader.executor.execute(new DispatchRunnable4(loader, 4));
            searchBar.setOnClickListener(new ActionClickListener(this, 0));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            clearIcon.setOnClickListener(new ActionClickListener(this, 1));
            getOnBackPressedDispatcher().addCallback(
                this,
                new AddGameBackCallback(this));
          }
     
  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (gameLoader != null) {
      // The flag is set before shutdownNow so that a task already running can see it and stop.
      // Clearing the handler drops results already posted to the main thread, so none reach the
      // destroyed views.
      gameLoader.cancelled = true;
      gameLoader.executor.shutdownNow();
      gameLoader.handler.removeCallbacksAndMessages(null);
      gameLoader = null;
    }
    
    if (iconCache != null) {
      iconCache.mainHandler.removeCallbacksAndMessages(null);
      iconCache.loadExecutor.shutdownNow();
      iconCache.cacheExecutor.shutdownNow();
      // The icon loader is released only when it has been set. Removing each drawable's callback
      // detaches it from any view before the maps are cleared.
      HashMap<String, Drawable> drawables = iconCache.drawables;
      for (Drawable drawable : drawables.values()) {
        if (drawable != null) {
          drawable.setCallback(null);
        }
      }
      drawables.clear();
      iconCache.pendingLoads.clear();
      iconCache.loadedIcons.clear();
      iconCache = null;
    }
    
    if (recyclerView != null) {
      // Removing the adapter and scroll listeners drops the list's references to them.
      recyclerView.setAdapter(null);
      recyclerView.clearOnScrollListeners();
    }
    
    if (gameList != null) {
      gameList.clear();
      gameList = null;
    }
  }
}
