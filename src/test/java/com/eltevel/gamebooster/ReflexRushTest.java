/*
 * Drives the reflex game activity under Robolectric, with the game's timers running only when the
 * main looper's virtual clock is advanced. The first test leaves a round untouched: it clicks
 * play, lets the clock run out, then checks the result panel, the delayed buttons, the one saved
 * row, and a fresh activity's start panel. The second test adds hand-built targets of a known age,
 * taps them to check scoring, reaction timing, combo and trap handling, and then ends the run
 * early.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.ReflexClickListener;
import unnamed.ReflexTarget;

/** Reflex Rush: a 30-second round saved to REFLEX_RUSH_SESSIONS, and how taps score. */
@RunWith(RobolectricTestRunner.class)
public class ReflexRushTest {

    /**
     * Advances the paused main looper by ms of virtual time and runs every posted runnable that
     * falls due in that span, so the tests measure each game step in these milliseconds.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void fullRoundIsSavedAndShownThenOnTheStartPanel() {
        ReflexRushActivity game = Robolectric.buildActivity(ReflexRushActivity.class).setup().get();
        assertEquals(View.VISIBLE, game.startPanel.getVisibility());

        game.playButton.performClick();
        // After 1000 virtual ms the round is running and the spawn timer has already put at least
        // one target view into playArea.
        idleFor(1000);
        assertTrue(game.running);
        assertEquals(View.VISIBLE, game.gameContent.getVisibility());
        assertTrue("targets spawn", game.playArea.getChildCount() > 0);

        // The round ends on the clock alone, after 30 s.
        idleFor(28500);
        // The clock now stands at 1000 + 28500 = 29500 ms, still short of 30 s; the next 1000 ms
        // step passes 30 s and the round must stop.
        assertTrue(game.running);
        idleFor(1000);
        assertFalse(game.running);
        assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
        // No target was tapped, so the score is "0"; the first-run label is expected because
        // REFLEX_RUSH_SESSIONS had no earlier row.
        assertEquals("0", game.resultScoreText.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reflex_result_first_run), game.resultLabelText.getText().toString());
        // The result buttons come back after 700 ms.
        assertEquals(View.INVISIBLE, game.retryButton.getVisibility());
        // Right after the round ends the retry button is INVISIBLE rather than GONE, so it keeps
        // its place in the layout until the 700 ms delay shows it.
        idleFor(700);
        assertEquals(View.VISIBLE, game.retryButton.getVisibility());

        // Reading through the activity's own dbHelper queries the same database the game wrote its
        // session to.
        SQLiteDatabase db = game.dbHelper.getReadableDatabase();
        try (Cursor rows = db.rawQuery("SELECT SCORE, HIT_COUNT FROM REFLEX_RUSH_SESSIONS", null)) {
            assertEquals(1, rows.getCount());
        }

        // Continue closes; the next visit's start panel counts the run.
        game.continueButton.performClick();
        assertTrue(game.isFinishing());
        // A second activity built from scratch only knows about the run through the stored
        // session, so its start panel lines ending in "\n1" (session count) and "\n0" (last score)
        // prove that the save happened.
        ReflexRushActivity next = Robolectric.buildActivity(ReflexRushActivity.class).setup().get();
        assertTrue(next.startSessionText.getText().toString().endsWith("\n1"));
        assertTrue(next.startLastScoreText.getText().toString().endsWith("\n0"));
    }

    /** A target of the given type that appeared ageMs ago (the game times reactions by wall clock). */
    private static TextView target(ReflexRushActivity game, int type, int points, long ageMs) {
        // Setting the start time ageMs before the current wall clock makes the reaction measured
        // at tap time at least ageMs.
        ReflexTarget target = new ReflexTarget(type, System.currentTimeMillis() - ageMs);
        // currentPoints is set equal to points, so a tap on this target scores its full value.
        target.lifetime = 1000;
        target.points = points;
        target.currentPoints = points;
        TextView view = new TextView(game);
        view.setTag(target);
        // Routes the test's performClick through a ReflexClickListener bound to this activity, so
        // the scoring code under test handles the tap.
        view.setOnClickListener(new ReflexClickListener(game, 0));
        game.playArea.addView(view, new FrameLayout.LayoutParams(60, 60));
        return view;
    }

    @Test
    public void hitScoresAndTimesTheReactionWhileATrapCosts() {
        ReflexRushActivity game = Robolectric.buildActivity(ReflexRushActivity.class).setup().get();
        game.playButton.performClick();
        // 100 ms lets the game switch to running before the hand-made targets are added.
        idleFor(100);

        // A type 0 target worth 20 points that appeared 240 ms ago.
        TextView hit = target(game, 0, 20, 240);
        hit.performClick();
        assertEquals(20, game.score);
        assertEquals(1, game.hitCount);
        assertEquals(1, game.combo);
        // The reaction is at least the 240 ms age; the 2000 ms ceiling leaves room for a slow test
        // machine. After a single hit, the best reaction and the total are the same value.
        assertTrue(game.bestReaction >= 240 && game.bestReaction < 2000);
        assertEquals(game.bestReaction, game.totalReaction);
        // A second tap on the same target counts nothing.
        hit.performClick();
        assertEquals(20, game.score);

        // A type 3 target worth 0 acts as a trap: it leaves the score at 0 and resets the combo to
        // 0, while bestCombo keeps the 1 reached before.
        target(game, 3, 0, 100).performClick();
        assertEquals(0, game.score);
        assertEquals(1, game.trapCount);
        assertEquals(0, game.combo);
        assertEquals(1, game.bestCombo);

        // End run saves the run early with its counts.
        game.endRunButton.performClick();
        // The result panel appears at once, without waiting for the 30 s clock.
        assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reflex_result_focus_value, 1, 0, 1),
                game.resultFocusText.getText().toString());
    }
}
