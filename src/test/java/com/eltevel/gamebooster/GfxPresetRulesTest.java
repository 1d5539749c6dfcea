/*
 * Feeds fixed device figures straight into GfxPresetSelector and checks the preset it picks, with
 * its score, thermal-risk label and setting rows. There is one test per outcome, from
 * HIGH_PERFORMANCE down to BATTERY_SAVER. The select helper packs RAM, cores, battery temperature
 * and charge into a VideoInfo and wraps it in a GraphicsResult.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GfxPresetProfile;
import unnamed.GfxPresetSelector;
import unnamed.GraphicsResult;
import unnamed.VideoInfo;

/** The preset heuristic: RAM tier, cores, battery heat and charge pick the preset by device class. */
@RunWith(RobolectricTestRunner.class)
public class GfxPresetRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * RAM in MB goes into timestamp, cores into width, battery temperature in degrees into rate
     * and the charge percent into level.
     */
    private GfxPresetProfile select(long ramMb, int cores, float temperature, int level) {
        VideoInfo info = new VideoInfo();
        info.timestamp = ramMb;
        info.width = cores;
        info.rate = temperature;
        info.level = level;
        return GfxPresetSelector.select(ctx, new GraphicsResult(info));
    }

    private String lastRowTitle(GfxPresetProfile preset) {
        return preset.settings.get(preset.settings.size() - 1).title;
    }

    @Test
    public void flagshipCoolAndChargedGetsHighPerformance() {
        GfxPresetProfile preset = select(12000, 8, 30f, 80);
        assertEquals("HIGH_PERFORMANCE", preset.presetId);
        assertEquals(8.3f, preset.score, 0.001f);
        assertEquals(ctx.getString(R.string.normal), preset.thermalRisk);
        assertEquals(7, preset.settings.size());
    }

    @Test
    public void warmBatteryDropsAHighEndPhoneToBalancedWithAHeatTip() {
        // Compared with the flagship case, 8000 MB instead of 12000 and 40 degrees instead of 30
        // lower the score from 8.3 to 6.8. The extra tip also becomes the last row.
        GfxPresetProfile preset = select(8000, 8, 40f, 80);
        assertEquals("BALANCED", preset.presetId);
        assertEquals(6.8f, preset.score, 0.001f);
        assertEquals(ctx.getString(R.string.gfx_value_medium), preset.thermalRisk);
        assertEquals(ctx.getString(R.string.gfx_setting_extra_tip), lastRowTitle(preset));
    }

    @Test
    public void midRangeWithUnknownBatteryIsSmooth() {
        // With temperature 0 and level -1 the thermal risk reads as unknown, and 4000 MB with 4
        // cores scores 5.3.
        GfxPresetProfile preset = select(4000, 4, 0f, -1);
        assertEquals("SMOOTH", preset.presetId);
        assertEquals(5.3f, preset.score, 0.001f);
        assertEquals(ctx.getString(R.string.unknown), preset.thermalRisk);
        assertEquals(7, preset.settings.size());
    }

    @Test
    public void smallHotAndLowBatteryGetsBatterySaver() {
        GfxPresetProfile preset = select(2000, 4, 44f, 10);
        assertEquals("BATTERY_SAVER", preset.presetId);
        assertEquals(2.5f, preset.score, 0.001f);
        assertEquals(ctx.getString(R.string.high), preset.thermalRisk);
        // Index 7 is the eighth row, so this preset has at least one row more than the seven of
        // the flagship and mid-range cases.
        assertEquals(ctx.getString(R.string.gfx_value_cool_down), preset.settings.get(7).value);
    }
}
