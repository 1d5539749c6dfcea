/*
 * Fills game_or_app_table_2, and optionally the package manager, then launches MainActivity and
 * reads the Home fragment's adapter. The tests check the tile list, what a tap starts and how the
 * database is left. Games come first, followed by the reflex_rush and no_package tiles; an empty
 * table leaves only no_package. launchHome polls until enough tiles have loaded, and tap clicks a
 * tile one fake second after the last one. setUp marks consent as given and grants the
 * notification permission before any activity starts.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.GameBoosterHomeFragment;
import unnamed.GameItem;

/** The Home tab: the game grid read from game_or_app_table_2 and what a tile opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeGamesTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Consent has its own test; here the consent host stays out of the started activities.
        App.instance.consentGiven = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ctx = RuntimeEnvironment.getApplication();
        // The default-preferences file, which holds the HUD counters the dialog test sets and
        // reads.
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The table row is always written, but the package is installed only when asked. So installed
     * false leaves a row for an app the device does not have.
     */
    private void addGame(String pkg, String label, boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(ctx.getPackageManager()).installPackage(info);
        }
        ContentValues row = new ContentValues();
        row.put("PACKAGE_NAME", pkg);
        App.getSdkHolder().getWritableDatabase().insert("game_or_app_table_2", null, row);
    }

    /** Starts Main and waits until the Home grid holds at least the given number of tiles. */
    private GameBoosterHomeFragment launchHome(MainActivity[] out, int tiles) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        out[0] = activity;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GameBoosterHomeFragment home = (GameBoosterHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // At most 1000 passes of 20 ms, about 20 seconds. The adapter can still be null early on,
        // so both conditions are checked before reading its size.
        for (int i = 0; i < 1000 && (home.appAdapter == null || home.appAdapter.items.size() < tiles); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One frame lays the grid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return home;
    }

    private static List<String> packages(GameBoosterHomeFragment home) {
        List<String> names = new ArrayList<>();
        // Every tile, including the two extra ones, is read as a GameItem through its packageName.
        for (Object item : home.appAdapter.items) {
            names.add(((GameItem) item).packageName);
        }
        return names;
    }

    private void tap(GameBoosterHomeFragment home, int position) {
        // Taps closer than 600 ms are dropped, so each tap comes a second after the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The holder is null if that position has not been laid out, and the assertion turns that
        // into a plain failure.
        RecyclerView.ViewHolder holder = home.appRecyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.findViewById(R.id.appItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsGamesThenReflexRushAndAddTiles() throws Exception {
        addGame("com.example.zeta", "Zeta", true);
        addGame("com.example.alpha", "Alpha", true);
        MainActivity[] main = new MainActivity[1];
        GameBoosterHomeFragment home = launchHome(main, 4);

        // zeta was added before alpha, yet alpha comes first, so the grid is not kept in insertion
        // order. The two extra tiles follow the games.
        assertEquals(List.of("com.example.alpha", "com.example.zeta", "reflex_rush", "no_package"), packages(home));
        assertEquals(View.VISIBLE, home.appRecyclerView.getVisibility());
        assertEquals(View.GONE, home.scanProgressBar.getVisibility());
        // Four views are laid out, one per tile, after the extra frame in launchHome.
        assertEquals(4, home.appRecyclerView.getChildCount());
    }

    @Test
    public void tappingGameOpensSetupAndReflexTileOpensReflexRush() throws Exception {
        addGame("com.example.alpha", "Alpha", true);
        MainActivity[] main = new MainActivity[1];
        GameBoosterHomeFragment home = launchHome(main, 3);

        tap(home, 0);
        Intent setup = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(GameLaunchSetupActivity.class.getName(), setup.getComponent().getClassName());
        // The game's package travels in the packKey extra.
        assertEquals("com.example.alpha", setup.getStringExtra("packKey"));

        tap(home, 1);
        Intent reflex = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(ReflexRushActivity.class.getName(), reflex.getComponent().getClassName());
    }

    @Test
    public void withHudOffEveryThirdPlayAsksFirst() throws Exception {
        // With the first skip already done and KEY_NOTIFY_HUD at 0, the first play is the one that
        // asks.
        prefs.edit().putBoolean("KEY_HUD_DIALOG_FIRST_SKIP_DONE", true).putInt("KEY_NOTIFY_HUD", 0).commit();
        addGame("com.example.alpha", "Alpha", true);
        MainActivity[] main = new MainActivity[1];
        GameBoosterHomeFragment home = launchHome(main, 3);

        tap(home, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing starts while the dialog is open. Choosing not to use the HUD then starts setup
        // for the game.
        assertEquals(null, shadowOf(main[0]).getNextStartedActivity());
        dialog.findViewById(R.id.not_use_hud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.alpha", shadowOf(main[0]).getNextStartedActivity().getStringExtra("packKey"));

        // Play 2 goes straight to setup.
        tap(home, 0);
        assertEquals("com.example.alpha", shadowOf(main[0]).getNextStartedActivity().getStringExtra("packKey"));
        // Each play counts up, so after two plays the counter stands at 2.
        assertEquals(2, prefs.getInt("KEY_NOTIFY_HUD", 0));
    }

    @Test
    public void scanDropsUninstalledGamesAndKeepsTheDatabaseOpen() throws Exception {
        addGame("com.example.alpha", "Alpha", true);
        addGame("com.example.removed", "Removed", false);
        MainActivity[] main = new MainActivity[1];
        GameBoosterHomeFragment home = launchHome(main, 3);

        assertEquals(List.of("com.example.alpha", "reflex_rush", "no_package"), packages(home));
        // The scan must leave the shared database open.
        assertTrue(App.getSdkHolder().getReadableDatabase().isOpen());
        try (Cursor c = App.getSdkHolder().getReadableDatabase().query("game_or_app_table_2",
                new String[]{"PACKAGE_NAME"}, null, null, null, null, null)) {
            // Only alpha's row remains, so the row of the missing game was deleted from the table,
            // not just left out of the grid.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void emptyListShowsOnlyTheAddTile() throws Exception {
        MainActivity[] main = new MainActivity[1];
        GameBoosterHomeFragment home = launchHome(main, 1);
        // With no rows the grid holds only the add tile, which is why launchHome waits for just
        // one tile here.
        assertEquals(List.of("no_package"), packages(home));
    }
}
