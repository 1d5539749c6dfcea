/*
 * Collects static helpers that share no instance state, plus abstract offset, margin and sizing
 * hooks that subclasses implement. The helpers turn SDK error objects into messages and paint a
 * Base64 image as a tiled view background. They also score a device from a GraphicsResult into a
 * GfxPresetProfile with its SettingRow list, pack key-value pairs into a Bundle, route key events
 * on older platform levels, parse a text keyset, and do small integer and view lookups. Only the
 * key-event path keeps mutable shared state: reflective Method and Field handles cached in static
 * fields on first use and reused after that.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SizeF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.eltevel.gamebooster.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Abstract only because of its layout hooks; every helper is static and needs no instance.
 */
public abstract class UiUtils {

  public UiUtils() {}

  /**
   * The int argument is ignored, so both constructors behave the same.
   */
  public UiUtils(int i) {}

  /**
   * Multiplies by the first constant, rotates the low 32 bits left by 15, then multiplies by the
   * second constant.
   */
  public static int murmurMix(int a) {
    // Each product is computed in long and cast back to int, which keeps only the low 32 bits, the
    // same result as wrapping int multiplication.
    a = (int) (Integer.rotateLeft((int) (a * 0xcc9e2d51L), 15) * 0x1b873593L);
    return a;
  }

  /**
   * Picks the message by testing the error against each type in turn, and the first match wins.
   * Any error whose a() returns 1 reports the internal message even if it is also one of the later
   * types. Most types hand back their field c directly; the others build text from fields or from
   * toString.
   */
  public static String getErrorMessage(@NonNull ads_mobile_sdk.i01 error) {
    if (error.a() == 1 || error instanceof ads_mobile_sdk.t01) {
      return "Internal error.";
    } else if (error instanceof ads_mobile_sdk.s01) {
      // The text joins fields c, d and e in that order between the fixed labels.
      ads_mobile_sdk.s01 webviewHttpError = (ads_mobile_sdk.s01) error;
      return "WebView HTTP error "
          + webviewHttpError.c
          + ": "
          + webviewHttpError.d
          + " on url: "
          + webviewHttpError.e;
    } else if (error instanceof ads_mobile_sdk.u01) {
      return "The system WebView required for this operation was terminated.";
    } else if (error instanceof ads_mobile_sdk.m01) {
      return ((ads_mobile_sdk.m01) error).c;
    } else if (error instanceof ads_mobile_sdk.j01) {
      ads_mobile_sdk.j01 atomAssetFileNotFoundError = (ads_mobile_sdk.j01) error;
      // Prefers field e when it is set; a null e falls back to the string form of c.
      return atomAssetFileNotFoundError.e == null
          ? atomAssetFileNotFoundError.c.toString()
          : atomAssetFileNotFoundError.e;
    } else if (error instanceof ads_mobile_sdk.l01) {
      return ((ads_mobile_sdk.l01) error).c.toString();
    } else if (error instanceof ads_mobile_sdk.k01) {
      // No field of this type is read; its own toString supplies the text.
      return error.toString();
    } else if (error instanceof ads_mobile_sdk.p01) {
      return ((ads_mobile_sdk.p01) error).c;
    } else if (error instanceof ads_mobile_sdk.n01) {
      return ((ads_mobile_sdk.n01) error).c;
    } else if (error instanceof ads_mobile_sdk.r01) {
      return ((ads_mobile_sdk.r01) error).c;
    } else if (error instanceof ads_mobile_sdk.o01) {
      return ((ads_mobile_sdk.o01) error).c;
    }
    // Reached only when error matches none of the listed types.
    Unreachable.fail();
    return null;
  }

  /**
   * Decodes encodedImage as Base64 image data and repeats it in both directions as the view's
   * background. An empty string, missing resources or metrics, or malformed Base64 all end the
   * method early and leave the old background in place. The view is made non-clickable and
   * non-focusable before any of those checks, so that part happens on every call.
   */
  public static void setTiledBackground(Context appContext, View view, String encodedImage) {
    // Make the view non-interactive.
    view.setClickable(false);
    view.setFocusable(false);
    if (TextUtils.isEmpty(encodedImage)) {
      return;
    }
    Context applicationContext = appContext.getApplicationContext();
    // Falls back to the passed context when getApplicationContext returns null.
    Context context = applicationContext != null ? applicationContext : appContext;
    Resources resources = context.getResources();
    if (resources == null) {
      return;
    }

    DisplayMetrics metrics = resources.getDisplayMetrics();
    if (metrics == null) {
      return;
    }

    byte[] bytes;
    try {
      // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which is caught
      // below.
      bytes = Base64.decode(encodedImage, 0);
      bytes.getClass();
    } catch (IllegalArgumentException e) {
      return;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    BitmapDrawable d = new BitmapDrawable(resources, bitmap);
    // Sets the density the drawable draws at to the display's, which decides how large each tile
    // appears on screen.
    d.setTargetDensity(metrics.densityDpi);
    // REPEAT on both axes fills the view with copies of the image instead of stretching a single
    // one.
    d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    view.setBackground(d);
  }

  /**
   * Appends one heat-warning row for "HIGH" or "MEDIUM"; any other heatLevel, null included, adds
   * nothing. With a null context the English fallback text replaces the string resources, the same
   * pattern every builder here follows.
   */
  public static void addExtraTip(Context context, ArrayList<SettingRow> rows, String heatLevel) {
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

  /**
   * Scores the device from four readings, maps the score to one of four presets, and builds the
   * preset's display strings and setting rows. The score is duration band + core bonus -
   * temperature penalty + battery adjustment, clamped to 1.0..10.0 and rounded to one decimal.
   * Example: 5000 ms gives 4.8, 8 cores add 1.5, 40 degrees subtracts 0.7 and 80% battery adds
   * 0.2, so 5.8 selects SMOOTH.
   */
  public static GfxPresetProfile buildPresetProfile(Context context, GraphicsResult result) {
    // Negative durations count as 0 and core counts below 1 as 1, so bad readings land in the
    // lowest bands.
    long benchmarkDurationMs = Math.max(0L, result.benchmarkDurationMs);
    int cpuCores = Math.max(1, result.cpuCores);
    float batteryTemp = result.batteryTemp;
    int batteryLevel = result.batteryLevel;

    float benchmarkScore;
    // Longer benchmark durations give a higher base, from 4.0 below 3000 ms up to 6.2 at 12000 ms
    // or more.
    if (benchmarkDurationMs >= 12000L) {
      benchmarkScore = 6.2f;
    } else if (benchmarkDurationMs >= 8000L) {
      benchmarkScore = 5.8f;
    } else if (benchmarkDurationMs >= 6000L) {
      benchmarkScore = 5.3f;
    } else if (benchmarkDurationMs >= 4000L) {
      benchmarkScore = 4.8f;
    } else if (benchmarkDurationMs >= 3000L) {
      benchmarkScore = 4.4f;
    } else {
      benchmarkScore = 4.0f;
    }

    float coreBonus = 0f;
    // Fewer than 4 cores adds no bonus.
    if (cpuCores >= 8) {
      coreBonus = 1.5f;
    } else if (cpuCores >= 6) {
      coreBonus = 1.0f;
    } else if (cpuCores >= 4) {
      coreBonus = 0.5f;
    }

    float tempPenalty = 0f;
    // A reading of 0 or below counts as no reading and leaves the penalty at 0. Between 35 and 39
    // there is no penalty either. At 35 or below the penalty is negative, which raises the score
    // by 0.4.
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
    // A level of 0 or below counts as no reading; levels 31 to 69 leave the score unchanged.
    if (batteryLevel > 0) {
      if (batteryLevel <= 15) {
        batteryAdjust = -0.8f;
      } else if (batteryLevel <= 30) {
        batteryAdjust = -0.4f;
      } else if (batteryLevel >= 70) {
        batteryAdjust = 0.2f;
      }
    }

    float rawScore = benchmarkScore + coreBonus - tempPenalty + batteryAdjust;
    // With the current tables the raw score stays between 2.0 (4.0 - 1.2 - 0.8) and 8.3 (6.2 + 1.5
    // + 0.4 + 0.2), so these clamps matter only if a table changes.
    if (rawScore < 1.0f) rawScore = 1.0f;
    if (rawScore > 10.0f) rawScore = 10.0f;
    // Rounding the score times ten and dividing by ten keeps one decimal: 5.74 becomes 57 / 10 =
    // 5.7.
    float deviceScore = Math.round(rawScore * 10f) / 10f;

    String deviceProfile;
    String graphicsQuality;
    String targetFps;
    String recommendedMode;
    String summary;
    String presetId;

    // Bands include their lower edge: 8.0 and up, 6.0, 4.0, then everything below. Reaching 8.0
    // needs a run of 12000 ms or more, 8 or more cores, a reading of 35 or below and a battery
    // level not in 1..30: 6.2 + 1.5 + 0.4 = 8.1. presetId, not the localized text, picks the rows
    // below.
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
    // Uses the same 39 and 43 cut points as the temperature penalty above, so the heat label and
    // the score adjustment change at the same readings.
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
    // Turns the heat code into a display label; the code itself goes to addExtraTip.
    if ("HIGH".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.high) : "High";
    } else if ("MEDIUM".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.gfx_value_medium) : "Medium";
    } else if ("NORMAL".equals(heatLevel)) {
      systemHeat = context != null ? context.getString(R.string.normal) : "Normal";
    } else {
      systemHeat = context != null ? context.getString(R.string.unknown) : "Unknown";
    }

    // Each preset branch adds the same seven settings in the same order, then the optional heat
    // tip, so the list holds seven or eight rows. The order is graphics quality, frame rate,
    // render scale, shadows, effects, anti-aliasing and motion blur.
    ArrayList<SettingRow> rows = new ArrayList<>();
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
      // These rows look up their quality and frame-rate values directly instead of reusing
      // graphicsQuality and targetFps, but they read the same resources, so the rows match the
      // summary fields.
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

    // heatLevel is not passed on; only its label systemHeat goes into the profile, with rows
    // handed over as built.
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

  /**
   * When an array like this is passed to obtainStyledAttributes, each value is read back by its
   * position in the array, so reordering or inserting entries shifts every later index.
   */
  public static final int[] VECTOR_DRAWABLE_ATTRS = {
          android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width,
          android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
          android.R.attr.viewportWidth, android.R.attr.viewportHeight
  };

  public static final int[] VECTOR_GROUP_ATTRS = {
          android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
          android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation,
          android.R.attr.translateX, android.R.attr.translateY
  };

  public static final int[] VECTOR_PATH_ATTRS = {
          android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
          android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
          android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
          android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit,
          android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType
  };

  public static final int[] CLIP_PATH_ATTRS = {
          android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType
  };

  public static final int[] DRAWABLE_ATTRS = {
          android.R.attr.drawable
  };

  public static final int[] ANIMATED_VECTOR_ATTRS = {
          android.R.attr.name, android.R.attr.animation
  };

  public static final Object LOCK = new Object();
  public static final IndexedCache CACHE = new IndexedCache(11);
  public static final SizedCache SIZED_CACHE = new SizedCache(23);

  /**
   * Subclass hooks; static helpers cannot call them, so each subclass decides what they measure.
   */
  public abstract int getStartOffset();

  public abstract int getEndOffset();

  public abstract int getViewOffset(View view);

  /**
   * Copies each pair into a new Bundle, using the typed put method for the value's runtime type.
   * The order of the checks decides the type: a String matches CharSequence before Serializable,
   * and arrays are tested before Serializable since every array is Serializable. A value that is
   * both Parcelable and Serializable is stored as Parcelable. A later pair with the same key
   * replaces an earlier one.
   */
  public static final Bundle createBundle(KeyValuePair... pairs) {
      // The pair count is only a capacity hint for the Bundle.
      Bundle bundle = new Bundle(pairs.length);
      for (KeyValuePair pair : pairs) {
        // first is cast to String, so a non-String key throws ClassCastException at that pair.
        String key = (String) pair.first;
        Object value = pair.second;
        // A null value still creates the key, stored as a null String.
        if (value == null) {
          bundle.putString(key, null);
        } else if (value instanceof Boolean) {
          bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Byte) {
          bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
          bundle.putChar(key, (Character) value);
        } else if (value instanceof Double) {
          bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
          bundle.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
          bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
          bundle.putLong(key, (Long) value);
        } else if (value instanceof Short) {
          bundle.putShort(key, (Short) value);
        } else if (value instanceof Bundle) {
          bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof CharSequence) {
          bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Parcelable) {
          bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof boolean[]) {
          bundle.putBooleanArray(key, (boolean[]) value);
        } else if (value instanceof byte[]) {
          bundle.putByteArray(key, (byte[]) value);
        } else if (value instanceof char[]) {
          bundle.putCharArray(key, (char[]) value);
        } else if (value instanceof double[]) {
          bundle.putDoubleArray(key, (double[]) value);
        } else if (value instanceof float[]) {
          bundle.putFloatArray(key, (float[]) value);
        } else if (value instanceof int[]) {
          bundle.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
          bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof short[]) {
          bundle.putShortArray(key, (short[]) value);
        } else if (value instanceof Object[]) {
          // For object arrays the declared element class decides, not the contents. A String[]
          // goes to putStringArray, while an Integer[] fails the Parcelable, String and
          // CharSequence tests and goes to putSerializable because Integer is Serializable.
          Class<?> componentType = value.getClass().getComponentType();
          componentType.getClass();
          if (Parcelable.class.isAssignableFrom(componentType)) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
          } else if (String.class.isAssignableFrom(componentType)) {
            bundle.putStringArray(key, (String[]) value);
          } else if (CharSequence.class.isAssignableFrom(componentType)) {
            bundle.putCharSequenceArray(key, (CharSequence[]) value);
          } else if (Serializable.class.isAssignableFrom(componentType)) {
            bundle.putSerializable(key, (Serializable) value);
          } else {
            // raise reports the unsupported element type; if it returns, the method returns null
            // and the partly filled Bundle is dropped.
            ArgumentErrors.raise(34, "Illegal value array type ", componentType.getCanonicalName(), " for key \"", key);
            return null;
          }
        } else if (value instanceof Serializable) {
          // Sits after every specific type, so only values no earlier branch matched are stored as
          // Serializable.
          bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof IBinder) {
          bundle.putBinder(key, (IBinder) value);
        } else if (value instanceof Size) {
          bundle.putSize(key, (Size) value);
        } else if (value instanceof SizeF) {
          bundle.putSizeF(key, (SizeF) value);
        } else {
          ArgumentErrors.raise(34, "Illegal value type ", value.getClass().getCanonicalName(), " for key \"", key);
          return null;
        }
      }
      return bundle;
  }

  /**
   * Routes a key event and returns whether something consumed it. With no dispatcher nothing can
   * handle it, so the answer is false. From API 28 the dispatcher's superDispatchKeyEvent handles
   * the event directly. Below that, an Activity or Dialog callback gets that window type's full
   * dispatch order replayed, and any other callback offers the event to the focused view first and
   * then to the dispatcher.
   */
  public static boolean dispatchKey(
      @Nullable KeyEventComponent focusedViewEndIconDispatcher,
      @Nullable View focusedView,
      @Nullable Window.Callback windowCallback,
      @NonNull KeyEvent event) {
    if (focusedViewEndIconDispatcher == null) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return focusedViewEndIconDispatcher.superDispatchKeyEvent(event);
    }

    // Build.VERSION.SDK_INT is < 28, hence using old callback.
    if (windowCallback instanceof Activity) {
      return dispatchKeyForActivity((Activity) windowCallback, event);
    }
    if (windowCallback instanceof Dialog) {
      return dispatchKeyForDialog((Dialog) windowCallback, event);
    }

    // A null focusedView skips straight to the dispatcher.
    if (focusedView != null && ViewCache.dispatchUnhandledKeyEvent(focusedView, event)) {
      return true;
    }
    return focusedViewEndIconDispatcher.superDispatchKeyEvent(event);
  }

  public abstract void setTopMargin(ViewGroup.MarginLayoutParams params, int topMargin);

  public abstract void setTopAndBottomMargins(
      ViewGroup.MarginLayoutParams params, int topMargin, int bottomMargin);

  public abstract int getTopMargin(ViewGroup.MarginLayoutParams params);

  @Nullable
  public static Object firstNonNull(@Nullable Object first, @Nullable Object second) {
    if (first != null) {
      return first;
    }
    if (second != null) {
      return second;
    }
    Logger2.warn("Both parameters are null");
    return null;
  }

  /**
   * Recurses once per WrappedDescriptor layer through inner, so call depth grows with the nesting
   * depth.
   */
  public static final ResolvedDescriptor unwrapDescriptor(DescriptorHolder descriptorHolder) {
      if (descriptorHolder instanceof WrappedDescriptor) {
        return unwrapDescriptor(((WrappedDescriptor) descriptorHolder).inner);
      }
      return null;
  }

  /**
   * Invokes the static method with a null receiver and returns its set only if every element is an
   * int[]. A null result or any other element type gives an empty set. The element check runs
   * before the unchecked cast, so a mismatched element is caught here rather than when a caller
   * reads it.
   */
  public static Set<int[]> getEmojiConsistencySet() {
    // The class is hidden, so it is looked up by reflection.
    try {
      Class<?> emojiConsistencyClass =
          Class.forName("android.text.EmojiConsistency");
      Method getEmojiConsistencyMethods =
          emojiConsistencyClass.getMethod("getEmojiConsistencySet");
      Object set = getEmojiConsistencyMethods.invoke(null);
      if (set == null) {
        return Collections.emptySet();
      }

      Set<?> setObj = (Set<?>) set;
      for (Object item : setObj) {
        if (!(item instanceof int[])) {
          return Collections.emptySet();
        }
      }

      Set<int[]> consistentEmojiSet = (Set<int[]>) set;
      return consistentEmojiSet;
    } catch (Throwable t) {
      // in case of exception return empty set, no consistent emojis
      return Collections.emptySet();
    }
  }

  /**
   * Maps a single-bit flag from 1 to 512 to its bit position, so 32 gives 5. Zero, combined bits
   * such as 3, and values above 512 reach Checks.fail; if that returns, the result is 0, the same
   * as for flag 1.
   */
  public static int flagToIndex(int type) {
    switch (type) {
      case 1:
        return 0;

      case 2:
        return 1;

      case 4:
        return 2;

      case 8:
        return 3;

      case 16:
        return 4;

      case 32:
        return 5;

      case 64:
        return 6;

      case 128:
        return 7;

      case 256:
        return 8;

      case 512:
        return 9;

      default:
        Checks.fail(Texts.concat(type, "type needs to be >= FIRST and <= LAST, type="));
    }
    return 0;
  }

  /**
   * Reads a keyset from its text form, round-trips it through serialized bytes into a
   * KeysetMessage, validates it and wraps it. A protobuf parse failure at either step surfaces as
   * GeneralSecurityException with the same message. An IOException while reading is logged and
   * turns into a null return, so callers must handle both outcomes.
   */
  public static KeysetBundle readKeysetHandle(String keysetData) throws GeneralSecurityException {
    try {
      // The text is encoded with the reader's own CHARSET so the reader decodes it the same way.
      KeysetStreamReader reader = new KeysetStreamReader(
          new ByteArrayInputStream(
              keysetData.getBytes(KeysetStreamReader.CHARSET)
          )
      );

      byte[] keysetBytes;
      try {
        // Serializing here and parsing below converts the reader's result into a KeysetMessage.
        keysetBytes = reader.read().serialize();
      } catch (InvalidProtocolBufferException e) {
        throw new GeneralSecurityException("invalid keyset");
      }

      KeysetMessage keyset;
      try {
        // An empty extension registry means no protobuf extensions are recognized while parsing.
        keyset = KeysetMessage.parse(keysetBytes, ExtensionRegistries.empty());
      } catch (InvalidProtocolBufferException e) {
        throw new GeneralSecurityException("invalid keyset");
      }

      // Anything validate throws, other than an IOException, reaches the caller, because the catch
      // below handles only IOException.
      KeysetBundle.validate(keyset);

      return KeysetBundle.of(keyset);

    } catch (IOException ex) {
      Logger2.error("Parse keyset failed");
      return null;
    }
  }

  public abstract int getHeightOf(CoordinatorLayout coordinatorLayout);
  public abstract int getCurrentOffset();
  public abstract boolean isFlinging(float velocity);
  public abstract boolean shouldSnapView(View view, float slideOffset);
  public abstract boolean isFlingOverThreshold(float velocity, float value);
  public abstract boolean isViewAnchored(View view);
  public abstract float getScale(int key);
  public abstract int getMaxHeight();
  public abstract int getMinHeight();

  /**
   * Set once the lookup for onMenuKeyEventMethod has run, whether it found the method or not, so a
   * missing method is looked up only once.
   */
  public static boolean menuKeyMethodLoaded;

  /**
   * Follows the activity's own key order. It reports user interaction, offers KEYCODE_MENU to the
   * action bar when the window has one, then passes the event to the window's view tree, to
   * unhandled-key handling on the decor view, and last to the activity through KeyEvent.dispatch.
   * The first step that consumes the event returns true.
   */
  private static boolean dispatchKeyForActivity(@NonNull Activity activity, @NonNull KeyEvent event) {
    activity.onUserInteraction();
    Window window = activity.getWindow();
    if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
      ActionBar actionBar = activity.getActionBar();
      // getActionBar can return null even when the window has the feature, hence the check; only
      // the menu key is offered to the action bar.
      if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null && onMenuKeyForActionBar(actionBar, event)) {
        return true;
      }
    }

    if (window.superDispatchKeyEvent(event)) {
      return true;
    }

    View decor = window.getDecorView();
    if (ViewCache.dispatchUnhandledKeyEvent(decor, event)) {
      return true;
    }

    // The decor's dispatcher state lets KeyEvent.dispatch track down and up events together, such
    // as long presses; with no decor it gets null.
    return event.dispatch(
        activity,
        decor != null ? decor.getKeyDispatcherState() : null,
        activity
    );
  }

  /**
   * Cached reflective handle; it stays null when the action bar class has no public
   * onMenuKeyEvent(KeyEvent).
   */
  public static Method onMenuKeyEventMethod;

  /**
   * Calls onMenuKeyEvent on the action bar by reflection and returns its boolean; a missing
   * method, a null result or a failed call all give false.
   */
  private static boolean onMenuKeyForActionBar(@NonNull ActionBar actionBar, @NonNull KeyEvent event) {
    boolean handled = false;
      if (!menuKeyMethodLoaded) {
        Method m = null;
        try {
          Class<?> clazz = actionBar.getClass();
          // getMethod sees only public methods, inherited ones included, of the action bar's
          // runtime class.
          m = clazz.getMethod("onMenuKeyEvent", KeyEvent.class);
        } catch (NoSuchMethodException ignored) {}
        onMenuKeyEventMethod = m;
        menuKeyMethodLoaded = true;
      }

      if (onMenuKeyEventMethod != null) {
        try {
          Object result = onMenuKeyEventMethod.invoke(actionBar, event);
          if (result != null) {
            handled = (Boolean) result;
          }
        } catch (IllegalAccessException | InvocationTargetException ignored) { }
      }
      return handled;
  }

  /**
   * Cached handle to Dialog's private mOnKeyListener, null when the field does not exist;
   * keyListenerFieldLoaded records that the lookup has run.
   */
  public static Field onKeyListenerField;
  public static boolean keyListenerFieldLoaded;

  /**
   * Same order as the activity path, with the dialog's key listener taking the place of the
   * user-interaction and menu steps, and the dialog itself as the final KeyEvent receiver.
   */
  private static boolean dispatchKeyForDialog(@NonNull Dialog dialog, @NonNull KeyEvent event) {
    // Let the dialog's key listener try to handle the event first.
    DialogInterface.OnKeyListener listener = getDialogOnKeyListener(dialog);
    if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
      return true;
    }

    Window window = dialog.getWindow();
    if (window.superDispatchKeyEvent(event)) {
      return true;
    }

    View decor = window.getDecorView();
    if (ViewCache.dispatchUnhandledKeyEvent(decor, event)) {
      return true;
    }

    return event.dispatch(
        dialog,
        decor != null ? decor.getKeyDispatcherState() : null,
        dialog
    );
  }

  @Nullable
  private static DialogInterface.OnKeyListener getDialogOnKeyListener(@NonNull DialogInterface dialog) {
    if (!keyListenerFieldLoaded) {
      Field f = null;
      try {
        f = Dialog.class.getDeclaredField("mOnKeyListener");
        // setAccessible is needed to read a private field from outside Dialog.
        f.setAccessible(true);
      } catch (NoSuchFieldException ignored) { }
      onKeyListenerField = f;
      keyListenerFieldLoaded = true;
    }

    DialogInterface.OnKeyListener result = null;
    if (onKeyListenerField != null) {
      try {
        result = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
      } catch (IllegalAccessException ignored) { }
    }
    return result;
  }

  /**
   * Returns the last value reached by stepping from a toward b without passing it. For a positive
   * step and a < b, it is the largest value at most b that equals a modulo step: a=3, b=20, step=5
   * gives r = 0 - 3, floorMod(-3, 5) = 2, result 18. For a negative step and a > b, it is the
   * smallest value at least b: a=20, b=3, step=-5 gives r = -3, result 3 + 2 = 5.
   */
  public static final int alignToStep(int a, int b, int step) {
    if (step > 0) {
      if (a < b) {
        // floorMod keeps remainders in 0..step-1 even for negative inputs, which the % operator
        // would not.
        var r = Math.floorMod(b, step) - Math.floorMod(a, step);
        return b - Math.floorMod(r, step);
      }
    } else if (step < 0) {
      if (a > b) {
        var r = Math.floorMod(a, -step) - Math.floorMod(b, -step);
        return b + Math.floorMod(r, -step);
      }
    } else {
      // A zero step would never advance; Checks.fail reports it, and 0 is returned if it returns.
      Checks.fail("Step is zero.");
      return 0;
    }
    // When the range is empty for the step's direction, a >= b going up or a <= b going down, b
    // comes back unchanged.
    return b;
  }

  /**
   * Collects the toolbar's direct child TextViews whose text equals title; nested views are not
   * searched. TextUtils.equals compares characters, so a styled CharSequence matches a plain
   * String with the same text, and a null title matches only children whose getText returns null.
   */
  public static ArrayList<TextView> findTextViews(@NonNull MaterialToolbar toolbar, @Nullable CharSequence title) {
    ArrayList<TextView> textViews = new ArrayList<TextView>();
    for (var i = 0; i < toolbar.getChildCount(); i++) {
      View v = toolbar.getChildAt(i);
      if (
        v instanceof TextView child &&
        TextUtils.equals(child.getText(), title)
      ) {
        textViews.add(child);
      }
    }
    return textViews;
  }
  public abstract int getBottomMargin(ViewGroup.MarginLayoutParams layoutParams);
}
