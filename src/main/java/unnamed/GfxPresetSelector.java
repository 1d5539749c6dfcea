package unnamed;

import android.content.Context;

import com.eltevel.gamebooster.R;

import java.util.ArrayList;

/**
 * The GFX preset heuristic (the app part of UiUtils): scores the device from its RAM, CPU cores,
 * battery temperature and battery level, and builds the matching preset with its setting rows.
 */
public final class GfxPresetSelector {

  public static void addExtraTip(Context context, ArrayList<SettingRow> rows, String heatLevel) {
    // Only HIGH and MEDIUM add a row. Any other value, including null, leaves rows untouched.
    if ("HIGH".equals(heatLevel)) {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_extra_tip) : "Extra Tip",
          context != null ? context.getString(R.string.gfx_value_cool_down) : "Let the device cool down",
          context != null ? context.getString(R.string.gfx_desc_extra_tip_high_heat) : "Your device temperature looks high. Wait a little before starting a long game session."
      ));
    } else if ("MEDIUM".equals(heatLevel)) {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_extra_tip) : "Extra Tip",
          context != null ? context.getString(R.string.gfx_value_watch_heat) : "Watch device heat",
          context != null ? context.getString(R.string.gfx_desc_extra_tip_medium_heat) : "If the device gets warmer during gameplay, lower shadows, effects and frame rate first."
      ));
    }
  }

  public static GfxPresetProfile select(Context context, GraphicsResult result) {
    // Negative RAM counts as zero and a core count below one counts as one, so bad input
    // still falls into the lowest tiers instead of failing.
    long totalRamMb = Math.max(0L, result.totalRamMb);
    int cpuCores = Math.max(1, result.cpuCores);
    float batteryTemp = result.batteryTemperature;
    int batteryLevel = result.batteryLevel;

    float benchmarkScore;
    if (totalRamMb >= 12000L) {
      benchmarkScore = 6.2f;
    } else if (totalRamMb >= 8000L) {
      benchmarkScore = 5.8f;
    } else if (totalRamMb >= 6000L) {
      benchmarkScore = 5.3f;
    } else if (totalRamMb >= 4000L) {
      benchmarkScore = 4.8f;
    } else if (totalRamMb >= 3000L) {
      benchmarkScore = 4.4f;
    } else {
      benchmarkScore = 4.0f;
    }

    float coreBonus = 0f;
    if (cpuCores >= 8) {
      coreBonus = 1.5f;
    } else if (cpuCores >= 6) {
      coreBonus = 1.0f;
    } else if (cpuCores >= 4) {
      coreBonus = 0.5f;
    }

    float tempPenalty = 0f;
    // A temperature of zero or below is treated as unknown and neither penalises nor rewards.
    // Readings above 35 and below 39 also add nothing.
    if (batteryTemp > 0f) {
      if (batteryTemp >= 43f) {
        tempPenalty = 1.2f;
      } else if (batteryTemp >= 39f) {
        tempPenalty = 0.7f;
      } else if (batteryTemp <= 35f) {
        tempPenalty = -0.4f;
      }
    }

    float batteryAdjust = 0f;
    // A level of zero or below is treated as unknown. Levels from 31 to 69 leave the score
    // unchanged.
    if (batteryLevel > 0) {
      if (batteryLevel <= 15) {
        batteryAdjust = -0.8f;
      } else if (batteryLevel <= 30) {
        batteryAdjust = -0.4f;
      } else if (batteryLevel >= 70) {
        batteryAdjust = 0.2f;
      }
    }

    // tempPenalty is subtracted, so its negative value for a cool battery becomes a +0.4 bonus.
    // With the tables above the raw score can only fall between 4.0 + 0 - 1.2 - 0.8 = 2.0 and 6.2
    // + 1.5 + 0.4 + 0.2 = 8.3, so the clamps below never change it unless a table changes.
    float rawScore = benchmarkScore + coreBonus - tempPenalty + batteryAdjust;
    if (rawScore < 1.0f) rawScore = 1.0f;
    if (rawScore > 10.0f) rawScore = 10.0f;
    // Rounds to one decimal so float noise cannot push a score across a preset threshold. For
    // example, 9000 MB, 8 cores, 40 degrees and 80% battery give 5.8 + 1.5 - 0.7 + 0.2, which may
    // land just below 6.8 in float; rounding restores 6.8, which is BALANCED.
    float deviceScore = Math.round(rawScore * 10f) / 10f;

    String deviceProfile;
    String graphicsQuality;
    String targetFps;
    String recommendedMode;
    String summary;
    String presetId;

    if (deviceScore >= 8.0f) {
      presetId = "HIGH_PERFORMANCE";
      deviceProfile = context != null ? context.getString(R.string.gfx_profile_high_performance) : "High Performance";
      graphicsQuality = context != null ? context.getString(R.string.high) : "High";
      targetFps = context != null ? context.getString(R.string.gfx_value_fps_60) : "60 FPS";
      recommendedMode = context != null ? context.getString(R.string.gfx_value_performance) : "Performance";
      summary = context != null ? context.getString(R.string.gfx_summary_high_performance) : "Your device can handle higher graphics while keeping gameplay smooth.";
    } else if (deviceScore >= 6.0f) {
      presetId = "BALANCED";
      deviceProfile = context != null ? context.getString(R.string.gfx_value_balanced) : "Balanced";
      graphicsQuality = context != null ? context.getString(R.string.gfx_value_medium) : "Medium";
      targetFps = context != null ? context.getString(R.string.gfx_value_fps_60) : "60 FPS";
      recommendedMode = context != null ? context.getString(R.string.gfx_value_balanced) : "Balanced";
      summary = context != null ? context.getString(R.string.gfx_summary_balanced) : "A balanced preset between graphics quality and smooth performance is recommended for this device.";
    } else if (deviceScore >= 4.0f) {
      presetId = "SMOOTH";
      deviceProfile = context != null ? context.getString(R.string.gfx_profile_smooth) : "Smooth";
      graphicsQuality = context != null ? context.getString(R.string.gfx_value_low_medium) : "Low / Medium";
      targetFps = context != null ? context.getString(R.string.gfx_value_fps_45_60) : "45 - 60 FPS";
      recommendedMode = context != null ? context.getString(R.string.gfx_value_balanced) : "Balanced";
      summary = context != null ? context.getString(R.string.gfx_summary_smooth) : "A smoother preset is recommended to reduce FPS drops and keep the device stable.";
    } else {
      presetId = "BATTERY_SAVER";
      deviceProfile = context != null ? context.getString(R.string.gfx_profile_battery_saver) : "Battery Saver";
      graphicsQuality = context != null ? context.getString(R.string.gfx_value_low) : "Low";
      targetFps = context != null ? context.getString(R.string.gfx_value_fps_30_45) : "30 - 45 FPS";
      recommendedMode = context != null ? context.getString(R.string.gfx_profile_battery_saver) : "Battery Saver";
      summary = context != null ? context.getString(R.string.gfx_summary_battery_saver) : "A lightweight preset is recommended to reduce heat, battery usage and performance drops.";
    }

    String heatLevel;
    // These cut-offs must stay equal to the penalty cut-offs above, so the heat shown to the user
    // agrees with the heat that lowered the score.
    if (batteryTemp <= 0f) {
      heatLevel = "UNKNOWN";
    } else if (batteryTemp >= 43f) {
      heatLevel = "HIGH";
    } else if (batteryTemp >= 39f) {
      heatLevel = "MEDIUM";
    } else {
      heatLevel = "NORMAL";
    }

    String systemHeat;
    // The heat strings must match the literals compared in addExtraTip. NORMAL and UNKNOWN get a
    // label here but never an extra tip row.
    if ("HIGH".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.high) : "High";
    } else if ("MEDIUM".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.gfx_value_medium) : "Medium";
    } else if ("NORMAL".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.normal) : "Normal";
    } else {
      systemHeat = context != null ? context.getString(R.string.unknown) : "Unknown";
    }

    ArrayList<SettingRow> rows = new ArrayList<>();
    // presetId is compared as a plain string, so these literals must match the ones assigned
    // above. Every preset ends with addExtraTip, so the heat tip is always the last row.
    if ("HIGH_PERFORMANCE".equals(presetId)) {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_graphics_quality) : "Graphics Quality",
          graphicsQuality,
          context != null ? context.getString(R.string.gfx_desc_high_graphics) : "Use high graphics if the game stays smooth and the device does not heat quickly."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_frame_rate) : "Frame Rate",
          targetFps,
          context != null ? context.getString(R.string.gfx_desc_high_frame_rate) : "Use 60 FPS for smoother gameplay."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_render_scale) : "Resolution / Render Scale",
          context != null ? context.getString(R.string.gfx_value_render_scale_90_100) : "90% - 100%",
          context != null ? context.getString(R.string.gfx_desc_high_render_scale) : "Keep the render scale high for better image clarity."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_shadows) : "Shadows",
          context != null ? context.getString(R.string.gfx_value_medium) : "Medium",
          context != null ? context.getString(R.string.gfx_desc_high_shadows) : "Medium shadows keep visuals good without too much performance cost."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_effects_quality) : "Effects Quality",
          context != null ? context.getString(R.string.gfx_value_medium_high) : "Medium / High",
          context != null ? context.getString(R.string.gfx_desc_high_effects) : "Use higher effects only if FPS remains stable."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_anti_aliasing) : "Anti-Aliasing",
          context != null ? context.getString(R.string.gfx_value_low_medium) : "Low / Medium",
          context != null ? context.getString(R.string.gfx_desc_high_anti_aliasing) : "Use low or medium anti-aliasing for cleaner edges."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_motion_blur) : "Motion Blur",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_high_motion_blur) : "Turning motion blur off usually improves clarity during gameplay."
      ));
      addExtraTip(context, rows, heatLevel);
    } else if ("BALANCED".equals(presetId)) {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_graphics_quality) : "Graphics Quality",
          graphicsQuality,
          context != null ? context.getString(R.string.gfx_desc_balanced_graphics) : "Medium graphics are recommended for a good balance between visuals and smoothness."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_frame_rate) : "Frame Rate",
          targetFps,
          context != null ? context.getString(R.string.gfx_desc_default_frame_rate_60) : "Use 60 FPS if your game supports it and the device stays stable."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_render_scale) : "Resolution / Render Scale",
          context != null ? context.getString(R.string.gfx_value_render_scale_80_90) : "80% - 90%",
          context != null ? context.getString(R.string.gfx_desc_default_render_scale) : "Slightly reducing render scale can help keep FPS stable."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_shadows) : "Shadows",
          context != null ? context.getString(R.string.gfx_value_low) : "Low",
          context != null ? context.getString(R.string.gfx_desc_balanced_shadows) : "Lower shadow quality can reduce FPS drops and heat."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_effects_quality) : "Effects Quality",
          context != null ? context.getString(R.string.gfx_value_low_medium) : "Low / Medium",
          context != null ? context.getString(R.string.gfx_desc_default_effects_low_medium) : "Lower effects can help gameplay feel smoother in busy scenes."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_anti_aliasing) : "Anti-Aliasing",
          context != null ? context.getString(R.string.gfx_value_off_low) : "Off / Low",
          context != null ? context.getString(R.string.gfx_desc_default_anti_aliasing_low) : "Use low anti-aliasing if edges look too rough."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_motion_blur) : "Motion Blur",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_default_motion_blur_off) : "Turning motion blur off can make movement feel clearer."
      ));
      addExtraTip(context, rows, heatLevel);
    } else if ("SMOOTH".equals(presetId)) {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_graphics_quality) : "Graphics Quality",
          graphicsQuality,
          context != null ? context.getString(R.string.gfx_desc_smooth_graphics) : "Use lower graphics to improve smoothness and reduce stutters."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_frame_rate) : "Frame Rate",
          targetFps,
          context != null ? context.getString(R.string.gfx_desc_smooth_frame_rate) : "Start with 45 FPS or 60 FPS depending on game stability."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_render_scale) : "Resolution / Render Scale",
          context != null ? context.getString(R.string.gfx_value_render_scale_70_80) : "70% - 80%",
          context != null ? context.getString(R.string.gfx_desc_smooth_render_scale) : "Reducing render scale can improve FPS on mid-range devices."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_shadows) : "Shadows",
          context != null ? context.getString(R.string.gfx_value_off_low) : "Off / Low",
          context != null ? context.getString(R.string.gfx_desc_smooth_shadows) : "Turning shadows down is one of the easiest ways to reduce FPS drops."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_effects_quality) : "Effects Quality",
          context != null ? context.getString(R.string.gfx_value_low) : "Low",
          context != null ? context.getString(R.string.gfx_desc_smooth_effects) : "Low effects help reduce heat and sudden performance drops."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_anti_aliasing) : "Anti-Aliasing",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_smooth_anti_aliasing) : "Turning anti-aliasing off can improve performance."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_motion_blur) : "Motion Blur",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_smooth_motion_blur) : "Motion blur should stay off for better visibility and smoothness."
      ));
      addExtraTip(context, rows, heatLevel);
    } else {
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_graphics_quality) : "Graphics Quality",
          context != null ? context.getString(R.string.gfx_value_low) : "Low",
          context != null ? context.getString(R.string.gfx_desc_saver_graphics) : "Use low graphics to keep the game stable on this device."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_frame_rate) : "Frame Rate",
          context != null ? context.getString(R.string.gfx_value_fps_30_45) : "30 - 45 FPS",
          context != null ? context.getString(R.string.gfx_desc_saver_frame_rate) : "Use a lower FPS target if the device heats up or battery drops quickly."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_render_scale) : "Resolution / Render Scale",
          context != null ? context.getString(R.string.gfx_value_render_scale_60_75) : "60% - 75%",
          context != null ? context.getString(R.string.gfx_desc_saver_render_scale) : "Lower render scale can help reduce lag and heat."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_shadows) : "Shadows",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_saver_shadows) : "Disable shadows for better performance."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_effects_quality) : "Effects Quality",
          context != null ? context.getString(R.string.gfx_value_low) : "Low",
          context != null ? context.getString(R.string.gfx_desc_saver_effects) : "Low effects reduce GPU load during gameplay."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_anti_aliasing) : "Anti-Aliasing",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_saver_anti_aliasing) : "Turn this off for maximum performance."
      ));
      rows.add(new SettingRow(
          context != null ? context.getString(R.string.gfx_setting_motion_blur) : "Motion Blur",
          context != null ? context.getString(R.string.gfx_value_off) : "Off",
          context != null ? context.getString(R.string.gfx_desc_saver_motion_blur) : "Keep motion blur off for clearer gameplay."
      ));
      addExtraTip(context, rows, heatLevel);
    }

    return new GfxPresetProfile(
        presetId,
        deviceProfile,
        deviceScore,
        summary,
        graphicsQuality,
        targetFps,
        recommendedMode,
        systemHeat,
        context != null ? context.getString(R.string.gfx_manual_settings_title) : "In-game settings to apply",
        context != null ? context.getString(R.string.gfx_manual_settings_description) : "Open your game graphics settings and manually select the values below.",
        rows
    );
  }
}
