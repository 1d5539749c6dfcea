/*
 * Lists the device's installed non-system apps so the user can pick games, and marks each one
 * whose package is already stored in the game table. On creation the inner scanner shows a loading
 * card. On a single background thread it then reads the stored package names, walks the installed
 * applications, builds and sorts the item list, and posts progress counts to the main thread. A
 * second task on the same executor waits for the first and posts the step that hands the list to
 * the adapter and reveals the list and the done button. Leaving through back or the done button
 * goes through the review request, which finishes the activity.
 */
package com.eltevel.gamebooster.addgame;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.eltevel.gamebooster.R;

import gamelist.GameItem;
import gamelist.GameListAdapter;
import prefs.AppPrefs;
import data.GameDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AddGameActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    AppScanner scanner;
    GameListAdapter adapter;
    /**
     * Created fresh by the scanner's pre-step and filled on the worker thread. It reaches the
     * adapter only after the scan ends, and onDestroy clears it.
     */
    List<GameItem> games;
    private GameDbHelper dbHelper;
    TextView loadText;
    NestedScrollView scrollView;
    TextView loadCountText;
    LinearLayout loadCard;
    AppPrefs settings;
    private ReviewManager reviewManager;
    Button doneButton;

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.add_game_recyclerview);
        loadText = (TextView) findViewById(R.id.textview_load_game_add);
        scrollView = (NestedScrollView) findViewById(R.id.add_game_nscroll);
        loadCountText = (TextView) findViewById(R.id.textview_load_game_count);
        loadCard = (LinearLayout) findViewById(R.id.card_load);
        doneButton = (Button) findViewById(R.id.add_game_done_button);
    }
    /**
     * Asks the review library for a review flow and finishes the activity once that flow
     * completes, or at once if the request fails, so either branch ends the screen. The flow's own
     * outcome is not inspected.
     */
    public void requestReview() {
        ReviewManager manager =reviewManager ;

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AddGameActivity.this,reviewInfo);
                flow.addOnCompleteListener(task1 -> finish());
            } else {
                // Review flow unavailable: still leave the screen
                finish();
            }

        });
    }

    /**
     * The default back handling is not called; leaving is left to requestReview, which finishes
     * the activity.
     */
    @Override
    public void onBackPressed(){
        requestReview();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings = new AppPrefs(getApplicationContext());
        reviewManager = ReviewManagerFactory.create(this);
        bindViews();// Bind the layout views to our variables

        // Set the layout manager for the RecyclerView to a LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Create a new GameDbHelper
        dbHelper = new GameDbHelper(getApplicationContext());

        // The scan must start after bindViews and dbHelper are set, because its pre-step touches
        // the views and the worker reads through dbHelper.
        scanner = new AppScanner();
        try {
            scanner.startScan();// Start scanning for installed apps on a background executor
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nested scrolling off, the surrounding NestedScrollView scrolls the list as a whole.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawingCacheEnabled(false);

        // A view holds one click listener, so the listener set on doneButton just below replaces
        // this one, and a tap ends up in requestReview.
        findViewById(R.id.add_game_done_button).setOnClickListener(v -> {
            finish();
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReview();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        // shutdownNow interrupts a running scan, which checks the flag once per app and returns
        // early. It also drops the queued waiting task, so that task never posts onPostExecute.
        if (scanner.executor != null && !scanner.executor.isShutdown()) {
            scanner.executor.shutdownNow();
        }
        // Passing null removes every pending message, including progress updates and a post-scan
        // step posted but not yet run, so they cannot reach the views of a destroyed activity.
        if (scanner.mainHandler != null) {
            // Remove callbacks and messages from the main handler
            scanner.mainHandler.removeCallbacksAndMessages(null);
        }
        if (scanner != null) {
            scanner = null;
        }

        if (adapter != null) {
            adapter = null;
        }
        if (games != null) {
            games.clear();
            games = null;
        }
        // Detaching the adapter stops the list view from referring to the list that was just
        // cleared.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

    }

    /**
     * Runs in a fixed order: onPreExecute on the calling thread, doInBackground on the executor,
     * then onPostExecute on the main thread. The fields below are created by the pre-step, used by
     * the worker and released by the post step.
     */
    public class AppScanner {            // Define the projection to retrieve columns from the table
        private final String[] projection = {"PACKAGE_NAME"};
        /**
         * Both the handler and the executor are read directly by onDestroy to stop pending work.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ExecutorService executor = Executors.newSingleThreadExecutor(); // Executor for background tasks
        /**
         * Set by the worker from the installed app count and read on the main thread by
         * updateProgress as the denominator.
         */
        private int totalCount = 0; // Total count of installed apps
        private ArrayList packageNames;
        private SQLiteDatabase db;
        private List installedApps;
        private PackageManager pm;

        // Perform heavy operations (app scanning and database query) on a background thread
        private Void doInBackground() {
            // Get readable database
            db = dbHelper.getReadableDatabase();
            // Only the package column is read and there is no filter, so every row contributes.
            // Duplicate names are harmless because the list is only used for contains checks.
            Cursor cursor = db.query("game_or_app_table_2", projection, null, null, null, null, null);
            try {
                int columnIndex = cursor.getColumnIndex("PACKAGE_NAME");
                while (cursor.moveToNext()) {
                    packageNames.add(cursor.getString(columnIndex));
                }
            } finally {
                // Close the cursor
                cursor.close();
            }

            // Get installed apps
            installedApps = pm.getInstalledApplications(0);
            // Initialize counters
            totalCount = installedApps.size();
            int installedCount = 0;

            // Loop through installed apps
            Iterator iterator = installedApps.iterator();
            while (iterator.hasNext()) {
                ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
                // Update the loading count
                if (installedCount % 30 == 0) {
                    // The counter is copied into a final local for the lambda. Progress is posted
                    // before the increment, so with 150 apps the labels read 0/150, 30/150, and so
                    // on up to 120/150, never 150/150.
                    int finalInstalledCount = installedCount;
                    mainHandler.post(() -> {
                        updateProgress(finalInstalledCount);
                    });
                }
                installedCount++;
                // Checked once per app so that shutdownNow can end the scan early. Returning here
                // leaves games partly filled and unsorted.
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }
                // Keeps apps without the system flag whose package name does not contain the given
                // prefix. Loading each kept app's label and icon through the package manager
                // happens here, on the worker thread.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appInfo.packageName.contains("com.eltevel.gamebooster")) { // Filter out system apps and the app itself
                    GameItem newItem = new GameItem();
                    newItem.setName(appInfo.loadLabel(pm).toString());
                    newItem.setPackageName(appInfo.packageName);
                    newItem.setIcon(appInfo.loadIcon(pm));
                    // Marked as added when its package already appears in the table, so the list
                    // shows earlier choices.
                    newItem.setAdded(packageNames.contains(appInfo.packageName));
                    games.add(newItem);
                }
            }
            // Sort the games list alphabetically
            Collections.sort(games, (item1, item2) -> item1.getName().compareToIgnoreCase(item2.getName()));
            return null;
        }

        // Perform post-scan operations on the main thread
        private void onPostExecute() {
            // Runs on the main thread only after the worker has returned, so games is complete and
            // sorted before the adapter sees it.
            adapter = new GameListAdapter(games, AddGameActivity.this);
            recyclerView.setAdapter(adapter);
            scrollView.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.GONE);
            loadCard.setVisibility(View.GONE);
            totalCount = 0;
            loadCountText.setVisibility(View.GONE);
            // The database is closed only after the worker is done with it. The lookup lists and
            // the package manager reference are dropped because only games is still needed.
            if (db != null) {
                db.close();
                db = null;
            }
            if (packageNames != null) {
                packageNames.clear();
                packageNames = null;
            }

            if (installedApps != null) {
                installedApps.clear();
                installedApps = null;
            }
            if (pm != null) {
                pm = null;
            }
        }

        /**
         * Runs on the calling thread before any work is submitted, so games, packageNames and pm
         * exist before doInBackground uses them.
         */
        private void onPreExecute() {
            games = new ArrayList<>();
            loadText.setVisibility(View.VISIBLE);
            loadCountText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            loadCard.setVisibility(View.VISIBLE);
            packageNames = new ArrayList<>();
            pm = getPackageManager();
            doneButton.setVisibility(View.GONE);
        }

        // Update the loading count on the main thread
        private void updateProgress(int progress) {
            // Shows the count so far against the total, for example 30/150.
            loadCountText.setText(progress + "/" + totalCount);
        }

        // Start scanning for installed apps
        public void startScan() {
            onPreExecute();
            // Both tasks go to the same single-thread executor, so the second starts only after
            // the first ends. Its get then returns at once, or rethrows a worker exception, which
            // is printed instead of posting onPostExecute.
            Future<?> taskFuture = executor.submit(() -> {
                // Execute heavy operations on a background thread
                return doInBackground();
            });
            executor.submit(() -> {
                try {
                    taskFuture.get(); // Wait for the heavy operations to complete
                    mainHandler.post(this::onPostExecute); // Execute post-scan operations on the main thread
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
