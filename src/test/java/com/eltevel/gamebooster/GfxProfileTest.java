/*
 * Runs the GFX profile analysis end to end on a shaped device: setUp shadows 12 GB of memory and
 * sends a sticky battery broadcast of 80 % at 30 °C. Each test opens the activity or the wizard's
 * check page. waitFor then drives the main looper while the analysis runs on its own thread, until
 * the result view shows. The tests check what GfxProfileManager saved, the condition score in
 * gfx_condition_prefs, the cached reopen, the trends after a retest and a forced retest, and the
 * wizard's hand-off to SwitcherActivity.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;

import unnamed.CheckFragment;
import unnamed.GfxPresetProfile;
import unnamed.GfxProfileManager;

/** The GFX profile: the analysis on this device, its cached preset, the retest and the wizard's check. */
@RunWith(RobolectricTestRunner.class)
public class GfxProfileTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // A 12 GB device with a cool, well charged battery.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long literal keeps the product in range: 12000 × 1024 × 1024 is 12,582,912,000
        // bytes, which does not fit in an int.
        memory.totalMem = 12000L * 1024 * 1024;
        memory.availMem = 6000L * 1024 * 1024;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memory);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        // The broadcast is sticky, so the battery state can be read later even though no receiver
        // was registered when it was sent.
        ctx.sendStickyBroadcast(battery);
    }

    /** Runs the main looper until the condition holds; the analysis itself runs on its own thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // There are at most 800 passes of 25 ms real sleep, about 20 seconds in all. Each pass
        // also moves the looper clock 500 ms, so delayed steps can advance up to 400 seconds of
        // fake time.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The condition is checked once more, so a timeout fails here instead of the test going on
        // with the view still hidden.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void analysisShowsPresetThenCacheThenRetest() throws Exception {
        GfxProfileActivity first = Robolectric.buildActivity(GfxProfileActivity.class).setup().get();
        // The first open has no saved preset, so it starts in the loading view.
        assertEquals(View.VISIBLE, first.loadingRoot.getVisibility());
        waitFor(() -> first.resultRoot.getVisibility() == View.VISIBLE);

        // 12 GB, the available cores, 30 °C and 80 %: the high preset, saved for the other screens.
        GfxPresetProfile saved = new GfxProfileManager(ctx, 23).getSavedPreset();
        assertNotNull(saved);
        assertEquals(saved.presetName, first.presetNameText.getText().toString());
        assertEquals(saved.fpsTarget, first.fpsTargetText.getText().toString());
        assertTrue(first.settingsContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, first.gfxConditionCard.getVisibility());
        assertEquals(ctx.getString(R.string.gfx_condition_trend_first), first.gfxConditionTrendText.getText().toString());
        // The default of -1 makes a missing score fail the check. The cool, charged 12 GB device
        // is expected to score at least 80.
        int score = ctx.getSharedPreferences("gfx_condition_prefs", Context.MODE_PRIVATE).getInt("last_condition_score", -1);
        assertTrue(score >= 80);

        // Reopening shows the cache at once, without the loading steps or the condition card.
        GfxProfileActivity second = Robolectric.buildActivity(GfxProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, second.resultRoot.getVisibility());
        assertEquals(View.GONE, second.loadingRoot.getVisibility());
        assertEquals(saved.presetName, second.presetNameText.getText().toString());
        // The condition card is shown after a fresh analysis, not when the result comes from the
        // cache.
        assertEquals(View.GONE, second.gfxConditionCard.getVisibility());

        // Retest runs the analysis again; the same device condition reads as stable.
        second.retestButton.performClick();
        // The loading view returns as soon as the button is clicked, before the new result
        // arrives.
        assertEquals(View.VISIBLE, second.loadingRoot.getVisibility());
        waitFor(() -> second.resultRoot.getVisibility() == View.VISIBLE);
        assertEquals(ctx.getString(R.string.gfx_condition_trend_stable), second.gfxConditionTrendText.getText().toString());
    }

    @Test
    public void forcedRetestSkipsCacheAndSeesPowerSaver() throws Exception {
        GfxProfileActivity first = Robolectric.buildActivity(GfxProfileActivity.class).setup().get();
        waitFor(() -> first.resultRoot.getVisibility() == View.VISIBLE);

        // Power saver is switched on only after the first run, so the second run is compared with
        // a score taken without it.
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        Intent retest = new Intent(ctx, GfxProfileActivity.class).putExtra("force_retest", true);
        // The force_retest extra makes the screen open into loading even though a preset is
        // already cached.
        GfxProfileActivity again = Robolectric.buildActivity(GfxProfileActivity.class, retest).setup().get();
        assertEquals(View.VISIBLE, again.loadingRoot.getVisibility());
        assertEquals(View.GONE, again.resultRoot.getVisibility());
        waitFor(() -> again.resultRoot.getVisibility() == View.VISIBLE);

        // Power saver costs 18 points and leads the reasons; the drop shows as the trend.
        assertEquals(ctx.getString(R.string.gfx_condition_reason_power_saver), again.gfxConditionReasonText.getText().toString());
        // The trend string has the 18-point drop formatted into its text.
        assertEquals(ctx.getString(R.string.gfx_condition_trend_down, 18), again.gfxConditionTrendText.getText().toString());
    }

    @Test
    public void wizardCheckSavesThePresetAndMovesOn() throws Exception {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        // Page 1 is the check page. Idling lets the fragment transaction commit before the
        // container is looked up.
        wizard.showPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        CheckFragment check = (CheckFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_container);
        waitFor(() -> check.gfxSuccessRoot.getVisibility() == View.VISIBLE);

        GfxPresetProfile saved = new GfxProfileManager(ctx, 23).getSavedPreset();
        assertNotNull(saved);
        assertEquals(saved.presetName, check.successPresetNameText.getText().toString());
        // The stage counter reads 5 of 5 once the check has finished.
        assertEquals(ctx.getString(R.string.gfx_step_counter_format, 5, 5), check.stageText.getText().toString());

        // The details list the preset's rows; done leaves the wizard for the Switcher.
        check.viewPresetButton.performClick();
        assertEquals(View.VISIBLE, check.gfxResultRoot.getVisibility());
        assertEquals(saved.settings.size(), check.settingsContainer.getChildCount());
        check.doneButton.performClick();
        // Done starts SwitcherActivity and finishes the wizard.
        assertEquals(SwitcherActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }
}
