/*
 * Opens GameProfileActivity with a packageName extra and checks what it shows for a seeded game,
 * for the sample preview entry and for a package with no rows. It also checks that Clear,
 * confirmed in a dialog, deletes that game's rows from GAME_SESSION_HISTORY and
 * GAME_PROFILE_SUMMARY but not another game's. rows counts matching rows straight from the
 * database, and findButton locates the dialog's confirm button by its label.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GameStatsDatabase;

/** A game's profile: its figures and recent sessions, and Clear, which deletes its rows. */
@RunWith(RobolectricTestRunner.class)
public class InsightsProfileTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private GameProfileActivity open(String pkg) {
        return Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("packageName", pkg)).setup().get();
    }

    private int rows(String table, String pkg) {
        GameStatsDatabase db = new GameStatsDatabase(app, 1);
        // The table name is spliced into the SQL text, while the package is bound as the ?
        // argument. COUNT(*) always yields exactly one row, so moveToFirst lands on it. The cursor
        // closes with the try block and the database in finally.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE PACKAGE_NAME = ?", new String[]{pkg})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private static Button findButton(View view, String text) {
        // Depth-first search in child order. The first Button whose text matches character for
        // character wins, and null means nothing in the tree matched.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheStatsAndClearDeletesTheRows() throws Exception {
        // Worked figures for Zeta: play time 30 + 20 = 50 minutes, shown as 50 min 0 s; FPS (60 +
        // 50) / 2 = 55; ping (40 + 50) / 2 = 45; two sessions. The Alpha row must not enter these
        // figures and must survive Clear.
        InsightsHubTest.saveSession(app, "s1", "com.example.zeta", "Zeta Quest", 30 * 60_000L, 60, 40, 80);
        InsightsHubTest.saveSession(app, "s2", "com.example.zeta", "Zeta Quest", 20 * 60_000L, 50, 50, 70);
        InsightsHubTest.saveSession(app, "s3", "com.example.alpha", "Alpha Racer", 10 * 60_000L, 50, 30, 70);
        GameProfileActivity profile = open("com.example.zeta");

        assertEquals("Zeta Quest", profile.gameNameText.getText().toString());
        assertEquals("2", profile.sessionCountText.getText().toString());
        assertEquals(app.getString(R.string.game_profile_duration_minutes_seconds_format, 50L, 0L), profile.totalPlayTimeText.getText().toString());
        assertEquals("55 FPS", profile.avgFpsText.getText().toString());
        assertEquals("45 ms", profile.avgPingText.getText().toString());
        assertEquals(2, profile.sessionAdapter.getItemCount());

        profile.clearProfileButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Button clear = findButton(dialog.getWindow().getDecorView(), app.getString(R.string.game_profile_action_clear));
        assertNotNull(clear);
        clear.performClick();

        // Rows may vanish after the click rather than during it, so this polls the table for up to
        // 20 seconds. The short sleep and the idle then let the screen's main-thread follow-up run
        // before its text, button and toast are checked.
        long end = System.currentTimeMillis() + 20000;
        while (rows("GAME_SESSION_HISTORY", "com.example.zeta") > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows("GAME_SESSION_HISTORY", "com.example.zeta"));
        assertEquals(0, rows("GAME_PROFILE_SUMMARY", "com.example.zeta"));
        assertEquals(1, rows("GAME_SESSION_HISTORY", "com.example.alpha"));
        assertEquals(app.getString(R.string.game_profile_zero), profile.sessionCountText.getText().toString());
        assertEquals(View.GONE, profile.clearProfileButton.getVisibility());
        assertEquals(app.getString(R.string.game_profile_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewEntryShowsSampleFiguresWithoutClear() {
        // The preview package shows fixed sample figures, 24 sessions and five rows, and hides the
        // Clear button.
        GameProfileActivity profile = open("_preview_game");
        assertEquals(app.getString(R.string.preview_game), profile.gameNameText.getText().toString());
        assertEquals("24", profile.sessionCountText.getText().toString());
        assertEquals(5, profile.sessionAdapter.getItemCount());
        assertEquals(View.GONE, profile.clearProfileButton.getVisibility());
    }

    @Test
    public void unknownGameShowsTheEmptyProfile() {
        // A package with no saved rows gets the zero count, the no-data summary and an empty
        // session list.
        GameProfileActivity profile = open("com.example.none");
        assertEquals(app.getString(R.string.game_profile_zero), profile.sessionCountText.getText().toString());
        assertEquals(app.getString(R.string.game_profile_no_profile_data_summary), profile.performanceSummaryText.getText().toString());
        assertTrue(profile.sessionAdapter.getItemCount() == 0);
    }
}
