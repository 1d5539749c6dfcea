/*
 * Checks the add-game screen in Robolectric against three fake launcher apps that setUp installs
 * before each test. A test opens the activity and waits until its iconCache is set, which serves
 * as the signal that loading is done. It then reads rows by laying out the RecyclerView and acts
 * on their view holders. addGame and games touch game_or_app_table_2 directly, so a test can seed
 * rows and check the rows the screen writes. drain waits on the screen's cache executor before any
 * table read.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ImageHolder;

/** The add-game screen: the launcher apps, the search and the game table that toggling writes. */
@RunWith(RobolectricTestRunner.class)
public class AddGameTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Installed in a non-alphabetical order, so the sorted list expected in
        // listsSearchesAndTogglesGames shows the screen orders apps by label.
        installLauncherApp(context, "com.example.chess", "Chess Master");
        installLauncherApp(context, "com.example.racer", "Turbo Racer");
        installLauncherApp(context, "com.example.puzzle", "Block Puzzle");
    }

    /** Installs a package with one MAIN/LAUNCHER activity labelled label, and its icon. */
    static void installLauncherApp(Context context, String pkg, String label) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is set on both the application and the launcher activity, so either lookup
        // yields the same name.
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        // An icon with no intrinsic size, as adaptive and colour icons can be.
        packageManager.setApplicationIcon(pkg, new ColorDrawable(0xFF000000 | label.hashCode()));
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this MAIN/LAUNCHER filter, a query for launcher activities would not return the
        // package.
        packageManager.addIntentFilterForActivity(component, filter);
    }

    static void addGame(String pkg) {
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", pkg);
        // Writes only PACKAGE_NAME, the same as a game the screen added itself.
        App.getSdkHolder().getWritableDatabase().insert("game_or_app_table_2", null, values);
    }

    static List<String> games() {
        List<String> games = new ArrayList<>();
        try (Cursor cursor = App.getSdkHolder().getReadableDatabase()
                .rawQuery("SELECT PACKAGE_NAME FROM game_or_app_table_2 ORDER BY ID", null)) {
            while (cursor.moveToNext()) {
                games.add(cursor.getString(0));
            }
        }
        return games;
    }

    /** Runs the main looper until condition holds (background threads post to it), up to 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // With a 10 ms sleep per pass, 2000 passes wait at least 20 000 ms before giving up.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle before the check, so work posted during the final sleep is still counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private AddGameActivity openLoaded() throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        waitFor(() -> activity.iconCache != null);
        return activity;
    }

    private static List<String> labels(AddGameActivity activity) {
        RecyclerView list = activity.recyclerView;
        // The list is laid out at a fixed 1080 by 1920 px, so every row of these short lists gets
        // a bound view holder. findViewHolderForAdapterPosition only returns holders that exist
        // after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((ImageHolder) list.findViewHolderForAdapterPosition(i)).labelView.getText().toString());
        }
        return labels;
    }

    private static ImageHolder row(AddGameActivity activity, String label) {
        // A new layout on each call, so holders match the current filter and check states.
        List<String> labels = labels(activity);
        return (ImageHolder) activity.recyclerView.findViewHolderForAdapterPosition(labels.indexOf(label));
    }

    /** Waits for the table writes queued so far. */
    private static void drain(AddGameActivity activity) throws Exception {
        // get() blocks until this empty task has run on the same executor that the toggles queued
        // their writes to.
        activity.iconCache.cacheExecutor.submit(() -> { }).get();
    }

    @Test
    public void listsSearchesAndTogglesGames() throws Exception {
        AddGameActivity activity = openLoaded();
        // Once loading is done, the load card is gone and the search field accepts input.
        assertEquals(View.GONE, activity.loadCard.getVisibility());
        assertTrue(activity.searchEditText.isEnabled());
        assertEquals(List.of("Block Puzzle", "Chess Master", "Turbo Racer"), labels(activity));

        // Typing part of a name leaves only the matches, after the 201 ms pause.
        activity.searchEditText.setText("rac");
        // The clear icon appears as soon as the text changes, before the search pause has passed.
        assertEquals(View.VISIBLE, activity.clearIcon.getVisibility());
        // Advancing 250 ms of looper time passes the 201 ms pause; waitFor then allows for
        // filtering that ends on another thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Turbo Racer"), labels(activity));

        // Toggling the row adds the game; toggling it again removes it.
        row(activity, "Turbo Racer").itemView.performClick();
        drain(activity);
        assertEquals(List.of("com.example.racer"), games());
        row(activity, "Turbo Racer").checkBox.performClick();
        drain(activity);
        assertEquals(List.of(), games());

        // The clear icon empties the search and every app shows again.
        activity.clearIcon.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 3);

        // Back closes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addedGamesShowCheckedAndUncheckingDeletesOnlyThatRow() throws Exception {
        addGame("com.example.chess");
        addGame("com.example.puzzle");
        AddGameActivity activity = openLoaded();
        assertTrue(row(activity, "Chess Master").checkBox.isChecked());
        assertTrue(row(activity, "Block Puzzle").checkBox.isChecked());
        assertFalse(row(activity, "Turbo Racer").checkBox.isChecked());

        row(activity, "Chess Master").checkBox.performClick();
        drain(activity);
        assertEquals(List.of("com.example.puzzle"), games());
        // Checking a game twice over keeps one row for it.
        ImageHolder racer = row(activity, "Turbo Racer");
        // Three clicks from unchecked end on checked: checked, unchecked, checked. The table ends
        // with one racer row after puzzle.
        racer.checkBox.performClick();
        racer.checkBox.performClick();
        racer.checkBox.performClick();
        drain(activity);
        assertEquals(List.of("com.example.puzzle", "com.example.racer"), games());
    }
}
