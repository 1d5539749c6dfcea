/*
 * Runs one of several small tasks picked by kind, each carrying its three objects in target,
 * argument and extra, and cast back to concrete types inside run. Kinds 0 and 1 work as a pair:
 * kind 0 looks up an application icon, caches it in the loader and posts a kind 1 task to the icon
 * view, which sets the drawable only if that view still shows the same package. Kinds 3 and 10
 * render progress of a five-step graphics check on a fragment or an activity. Kind 6 hands a
 * finished analysis to its callback once, kind 7 fills a game list and a seven-day usage chart,
 * and kinds 8 and 9 fill in and capture a success screen.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; the meaning and runtime type of the three object fields depend
     * entirely on this value.
     */
    public final int kind;
    public final Object extra;
    public final Object argument;
    public final Object target;

    /**
     * Always builds a kind 1 task, the UI-thread half of an icon load; the parameter order differs
     * from the field order, so the drawable ends up in target and the holder in extra, matching
     * how kind 1 unpacks them.
     */
    public TaskRunnable(String str, ImageHolder imageHolder, Drawable drawable) {
        this.kind = 1;
        this.argument = str;
        this.extra = imageHolder;
        this.target = drawable;
    }

    /**
     * General form: the caller must pass objects whose types match what run casts them to for the
     * given kind, or run throws ClassCastException.
     */
    public TaskRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    // Each kind unpacks target, argument and extra into the types its task expects.
    @Override
    public final void run() {
        // A kind with no case here falls out of the switch and the task does nothing.
        switch (this.kind) {
            case 0: {
                IconLoader iconLoader = (IconLoader) this.target;
                String packageName = (String) this.argument;
                ImageHolder imageHolder = (ImageHolder) this.extra;
                // A task that was cancelled by interrupting its worker thread skips the package
                // lookup and posts nothing.
                if (!Thread.currentThread().isInterrupted()) {
                    try {
                        // getApplicationIcon throws when the package is not installed; the catch
                        // below then leaves the cache and the view untouched.
                        Drawable applicationIcon = iconLoader.packageManager.getApplicationIcon(packageName);
                        iconLoader.iconCache.put(packageName, applicationIcon);
                        // View.post queues the kind 1 task on the UI thread, since the drawable
                        // must be set there and not on this worker thread.
                        imageHolder.iconView.post(new TaskRunnable(packageName, imageHolder, applicationIcon));
                        break;
                    } catch (Exception ignored) {
                        break;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                String packageName = (String) this.argument;
                ImageHolder imageHolder = (ImageHolder) this.extra;
                Drawable drawable = (Drawable) this.target;
                ImageView imageView = imageHolder.iconView;
                // The holder may have been rebound to another package meanwhile.
                if (packageName.equals(imageView.getTag())) {
                    imageView.setImageDrawable(drawable);
                }
                return;
            }
            case 3: {
                String deviceName = "";
                CheckFragment checkFragment = (CheckFragment) this.target;
                Segment segment = (Segment) this.argument;
                GraphicsResult graphicsResult = (GraphicsResult) this.extra;
                // getString needs the fragment attached to a context, so a progress update that
                // arrives after the fragment is removed is ignored.
                if (checkFragment.isAdded()) {
                    int step = segment.position;
                    // The counter shows the current step out of a fixed total of five, for example
                    // step 3 gives the format arguments 3 and 5.
                    checkFragment.stageText.setText(checkFragment.getString(R.string.gfx_step_counter_format, new Object[]{Integer.valueOf(step), 5}));
                    int progress = segment.length;
                    // Progress outside 0 to 100 is pinned to the nearest bound, so 130 becomes 100
                    // and -5 becomes 0.
                    int clampedProgress = Math.min(100, Math.max(0, progress));
                    // No animation is started when the clamped progress already equals
                    // currentStage, which is also used as the animation's start value.
                    if (clampedProgress != checkFragment.currentStage) {
                        // Any running animator is stopped before the field is replaced, so two
                        // animators never drive the same progress at once.
                        checkFragment.stopAnimator();
                        int startProgress = checkFragment.currentStage;
                        checkFragment.progressAnimator = ValueAnimator.ofInt(new int[]{startProgress, clampedProgress});
                        // Duration is 12 ms per progress point, held between 220 and 380 ms: 10 to
                        // 40 gives 360 ms, 40 to 45 gives 60 clamped up to 220, and 0 to 100 gives
                        // 1200 clamped down to 380.
                        checkFragment.progressAnimator.setDuration(Math.max(220L, Math.min(380L, Math.abs(clampedProgress - startProgress) * 12L)));
                        checkFragment.progressAnimator.setInterpolator(new LinearInterpolator());
                        checkFragment.progressAnimator.addUpdateListener(new ProgressUpdateListener(checkFragment, 1));
                        checkFragment.progressAnimator.start();
                    }
                    checkFragment.updateSteps(step);
                    // Steps 1 to 5 each map to their own title, with step 5 using the success
                    // title; any other step, such as 0, falls back to the device analysis title.
                    checkFragment.currentOperationTitle.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? checkFragment.getString(R.string.gfx_check_title_device_analysis) : checkFragment.getString(R.string.gfx_success_title) : checkFragment.getString(R.string.gfx_check_title_best_preset) : checkFragment.getString(R.string.gfx_check_title_battery) : checkFragment.getString(R.string.gfx_check_title_performance) : checkFragment.getString(R.string.gfx_check_title_graphics));
                    checkFragment.currentOperationSubtitle.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? checkFragment.getString(R.string.gfx_check_subtitle_default) : checkFragment.getString(R.string.gfx_check_subtitle_ready) : checkFragment.getString(R.string.gfx_check_subtitle_best_preset) : checkFragment.getString(R.string.gfx_check_subtitle_battery) : checkFragment.getString(R.string.gfx_check_subtitle_performance) : checkFragment.getString(R.string.gfx_check_subtitle_graphics));
                    String gpuVendor = graphicsResult.gpuVendor;
                    String gpuRenderer = graphicsResult.gpuRenderer;
                    long totalRam = graphicsResult.totalRamMb;
                    int batteryLevel = graphicsResult.batteryLevel;
                    // The header shows the detail for the current step; any step outside 1 to 5
                    // shows the device name built from Build fields.
                    if (step == 1) {
                        // Blank or whitespace-only values count as missing, so the trimmed
                        // renderer is used first, then the trimmed vendor, then a placeholder.
                        if (!(gpuRenderer == null ? "" : gpuRenderer.trim()).isEmpty()) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), gpuRenderer.trim());
                        } else if (!(gpuVendor == null ? "" : gpuVendor.trim()).isEmpty()) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), gpuVendor.trim());
                        } else {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), checkFragment.getString(R.string.gfx_label_reading_gpu_short));
                        }
                    } else if (step == 2) {
                        // A non-positive RAM total is taken to mean the reading is not available
                        // yet, so a checking placeholder is shown instead of the cores and RAM
                        // figures.
                        if (totalRam > 0) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_performance_result), checkFragment.getString(R.string.gfx_analyzer_performance_result_format, new Object[]{Integer.valueOf(graphicsResult.cpuCores), Long.valueOf(totalRam)}));
                        } else {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_performance_result), checkFragment.getString(R.string.gfx_label_checking_ram_cpu_short));
                        }
                    } else if (step == 3) {
                        // Zero or negative battery level and temperature fall back to unknown
                        // strings; a temperature of 36.48 prints as 36.5°C, with Locale.US keeping
                        // a dot as the decimal separator.
                        String batteryText = batteryLevel > 0 ? batteryLevel + "%" : checkFragment.getString(R.string.gfx_analyzer_battery_unknown);
                        float temperature = graphicsResult.batteryTemperature;
                        checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_battery_result), batteryText + " / " + (temperature > 0.0f ? String.format(Locale.US, "%.1f°C", new Object[]{Float.valueOf(temperature)}) : checkFragment.getString(R.string.gfx_analyzer_temperature_unknown)));
                    } else if (step == 4) {
                        checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_preset_result), checkFragment.getString(R.string.gfx_label_calculating_best_preset));
                    } else if (step == 5) {
                        checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_preset_result), checkFragment.getString(R.string.gfx_label_ready_apply_manually));
                    } else {
                        String label = checkFragment.getString(R.string.gfx_label_device_result);
                        String manufacturer = Build.MANUFACTURER;
                        // Both Build fields are null-guarded and trimmed; when the manufacturer is
                        // empty the trimmed model is used as it stands.
                        String trimmedManufacturer = manufacturer == null ? "" : manufacturer.trim();
                        String model = Build.MODEL;
                        if (model != null) {
                            deviceName = model.trim();
                        }
                        // Avoid repeating the manufacturer when the model already starts with it.
                        if (!trimmedManufacturer.isEmpty()) {
                            Locale locale = Locale.US;
                            // The prefix test ignores case in Locale.US, so a model that already
                            // begins with the manufacturer name in any casing is only passed
                            // through capitalizeFirst.
                            if (deviceName.toLowerCase(locale).startsWith(trimmedManufacturer.toLowerCase(locale))) {
                                deviceName = CheckFragment.capitalizeFirst(deviceName);
                            } else {
                                // Otherwise the capitalized manufacturer and the model are
                                // combined by StringUtils.joinWith with a single space as
                                // separator.
                                deviceName = StringUtils.joinWith(" ", deviceName, new StringBuilder(CheckFragment.capitalizeFirst(trimmedManufacturer)));
                            }
                        }
                        checkFragment.setHeader(label, deviceName);
                    }
                }
                return;
            }
            case 6: {
                ServiceController serviceController = (ServiceController) this.target;
                String first = (String) this.argument;
                String second = (String) this.extra;
                // The running flag is cleared before the callback fires, so a second completion
                // posted for the same run is ignored and onAnalysisReady runs at most once.
                if (serviceController.running) {
                    serviceController.running = false;
                    serviceController.callback.onAnalysisReady(first, second, serviceController.report);
                    ExecutorService executorService = serviceController.executor;
                    if (executorService != null && !executorService.isShutdown()) {
                        // shutdownNow interrupts work still running on the executor and drops
                        // queued tasks once the result has been delivered.
                        serviceController.executor.shutdownNow();
                    }
                }
                return;
            }
            case 7: {
                GameProfileHubActivity gameProfileHubActivity = (GameProfileHubActivity) this.target;
                ArrayList games = (ArrayList) this.argument;
                long[] dailyDurations = (long[]) this.extra;
                ArrayList gameList = gameProfileHubActivity.gameList;
                // A closing or destroyed activity is left alone; otherwise the shared game list is
                // replaced wholesale with the new games.
                if (!gameProfileHubActivity.isFinishing() && !gameProfileHubActivity.isDestroyed()) {
                    gameList.clear();
                    gameList.addAll(games);
                    if (gameProfileHubActivity.weeklyChartCard != null) {
                        // dailyDurations must hold at least seven entries; the loop sums them,
                        // counts days with any time and keeps the largest value for scaling the
                        // bars.
                        long totalDuration = 0;
                        long maxDuration = 0;
                        int activeDays = 0;
                        for (int day = 0; day < 7; day++) {
                            long duration = dailyDurations[day];
                            totalDuration += duration;
                            if (duration > 0) {
                                activeDays++;
                            }
                            if (duration > maxDuration) {
                                maxDuration = duration;
                            }
                        }
                        View view = gameProfileHubActivity.weeklyChartCard;
                        // With no time on any day the chart card is hidden and no bars or labels
                        // are updated.
                        if (totalDuration <= 0) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            TextView textView = gameProfileHubActivity.weeklyChartSummaryText;
                            if (textView != null) {
                                // The plural form is chosen by the number of active days, which is
                                // also passed as the first format argument beside the formatted
                                // total.
                                textView.setText(gameProfileHubActivity.getResources().getQuantityString(R.plurals.game_profiles_weekly_active_days_format, activeDays, new Object[]{Integer.valueOf(activeDays), gameProfileHubActivity.formatDuration(totalDuration)}));
                            }
                            // The three arrays are indexed together, so index i of each refers to
                            // the same day column.
                            View[] bars = {gameProfileHubActivity.weeklyBar1, gameProfileHubActivity.weeklyBar2, gameProfileHubActivity.weeklyBar3, gameProfileHubActivity.weeklyBar4, gameProfileHubActivity.weeklyBar5, gameProfileHubActivity.weeklyBar6, gameProfileHubActivity.weeklyBar7};
                            TextView[] dayTexts = {gameProfileHubActivity.weeklyDay1Text, gameProfileHubActivity.weeklyDay2Text, gameProfileHubActivity.weeklyDay3Text, gameProfileHubActivity.weeklyDay4Text, gameProfileHubActivity.weeklyDay5Text, gameProfileHubActivity.weeklyDay6Text, gameProfileHubActivity.weeklyDay7Text};
                            View[] dayItems = {gameProfileHubActivity.weeklyDayItem1, gameProfileHubActivity.weeklyDayItem2, gameProfileHubActivity.weeklyDayItem3, gameProfileHubActivity.weeklyDayItem4, gameProfileHubActivity.weeklyDayItem5, gameProfileHubActivity.weeklyDayItem6, gameProfileHubActivity.weeklyDayItem7};
                            for (int index = 0; index < 7; index++) {
                                // Index 6 is today, earlier indices are the preceding days.
                                int dayOffset = index - 6;
                                // If the date formatting throws, the label stays as a dash and the
                                // column is still drawn.
                                String dayLabel = "-";
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    // Adding a negative offset to DAY_OF_YEAR steps back whole days
                                    // across month and year boundaries.
                                    calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
                                    // The short weekday name follows the device's default locale.
                                    dayLabel = new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
                                } catch (Exception ignored) {
                                }
                                long duration = dailyDurations[index];
                                View bar = bars[index];
                                if (bar != null) {
                                    Resources resources = gameProfileHubActivity.getResources();
                                    // Heights are in dp converted to pixels: at density 2 the
                                    // tallest bar is 96 px and the minimum is 8 px.
                                    int maxHeight = Math.round((float) 48 * resources.getDisplayMetrics().density);
                                    int barHeight = Math.round((float) 4 * resources.getDisplayMetrics().density);
                                    // Bars scale linearly against the busiest day, so at density 2
                                    // with a maximum of 60 a day of 30 gets 48 px, while a very
                                    // short day whose scaled height rounds to 0 is raised to the 8
                                    // px minimum.
                                    if (duration > 0 && maxDuration > 0) {
                                        barHeight = Math.max(barHeight, Math.round((((float) duration) / ((float) maxDuration)) * ((float) maxHeight)));
                                    }
                                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                                    // Views with no layout params keep their height; only their
                                    // alpha changes.
                                    if (layoutParams != null) {
                                        layoutParams.height = barHeight;
                                        bar.setLayoutParams(layoutParams);
                                    }
                                    // Days with no play time are shown at reduced opacity so they
                                    // stand apart from days with activity.
                                    bar.setAlpha(duration > 0 ? 1.0f : 0.28f);
                                }
                                TextView dayText = dayTexts[index];
                                if (dayText != null) {
                                    dayText.setText(dayLabel);
                                }
                                View dayItem = dayItems[index];
                                if (dayItem != null) {
                                    // Each column gets a listener bound to its own label and
                                    // duration, replacing any listener set by an earlier update.
                                    dayItem.setOnClickListener(new DayClickListener(gameProfileHubActivity, dayLabel, duration));
                                }
                            }
                        }
                    }
                    // The game list view is refreshed even when the chart card is missing, as long
                    // as the activity is still alive.
                    gameProfileHubActivity.updateGameList();
                }
                return;
            }
            case 8: {
                GameSuccessActivity activity = (GameSuccessActivity) this.target;
                String gameName = (String) this.argument;
                Drawable icon = (Drawable) this.extra;
                // gameName is stored first because the next lines read it back, and the same name
                // and icon go to both the header and the data check views.
                activity.gameName = gameName;
                activity.gameNameText.setText(gameName);
                activity.dataCheckTitle.setText(activity.gameName);
                activity.gameIcon.setImageDrawable(icon);
                activity.dataCheckIcon.setImageDrawable(icon);
                return;
            }
            case 9: {
                GameSuccessActivity activity = (GameSuccessActivity) this.target;
                View sourceView = (View) this.argument;
                Context context = (Context) this.extra;
                ExecutorService executorService = activity.backgroundExecutor;
                // Scroll containers are captured through their single child to get the full content.
                View content = (sourceView instanceof ScrollView) || (sourceView instanceof NestedScrollView) ? ((ViewGroup) sourceView).getChildAt(0) : sourceView;
                // The width is fixed to the source view's width while the height is left
                // unspecified, so the measured height is the content's full natural height.
                content.measure(View.MeasureSpec.makeMeasureSpec(sourceView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = content.getMeasuredWidth();
                // The bitmap height is capped at 12000 px; at a width of 1080 an ARGB_8888 bitmap
                // of that size takes 1080 × 12000 × 4, about 52 million bytes.
                int height = Math.min(12000, content.getMeasuredHeight());
                // A view with zero width, for example one not laid out yet, or empty content
                // produces no bitmap and nothing is saved.
                if (width > 0 && height > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Drawing happens on the calling thread, and only writing the bitmap out is
                    // handed to the background executor.
                    content.draw(new Canvas(bitmap));
                    // Once the executor has been shut down the captured bitmap is not queued for
                    // saving.
                    if (!executorService.isShutdown()) {
                        executorService.execute(new ScreenshotSaveTask(activity, bitmap, height, width, context));
                    }
                }
                return;
            }
            case 10: {
                GfxCheckListener checkListener = (GfxCheckListener) this.target;
                Segment segment = (Segment) this.argument;
                GraphicsResult graphicsResult = (GraphicsResult) this.extra;
                String gpuRenderer = graphicsResult.gpuRenderer;
                long totalRam = graphicsResult.totalRamMb;
                int batteryLevel = graphicsResult.batteryLevel;
                GfxProfileActivity activity = checkListener.activity;
                // Same step display as kind 3, applied to the activity's loading views; updates to
                // a finishing or destroyed activity are dropped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int step = segment.position;
                    activity.loadingStageText.setText(activity.getString(R.string.gfx_step_counter_format, new Object[]{Integer.valueOf(step), 5}));
                    int progress = segment.length;
                    // While a retest is pending progress stops at 78, so 90 is shown as 78 and 50
                    // stays 50; no 0 to 100 clamping is done here, and the value goes to
                    // animateProgress.
                    activity.animateProgress(activity.needsRetest && progress > 78 ? 78 : progress);
                    // Unlike kind 3, step 5 uses the ready title, and a third text names the
                    // component under check, with step 4 and unknown steps sharing the short GFX
                    // label.
                    activity.loadingOperationTitleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.gfx_check_title_device_analysis) : activity.getString(R.string.gfx_check_title_ready) : activity.getString(R.string.gfx_check_title_best_preset) : activity.getString(R.string.gfx_check_title_battery) : activity.getString(R.string.gfx_check_title_performance) : activity.getString(R.string.gfx_check_title_graphics));
                    activity.loadingOperationSubtitleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.gfx_check_subtitle_default) : activity.getString(R.string.gfx_check_subtitle_ready) : activity.getString(R.string.gfx_check_subtitle_best_preset) : activity.getString(R.string.gfx_check_subtitle_battery) : activity.getString(R.string.gfx_check_subtitle_performance) : activity.getString(R.string.gfx_check_subtitle_graphics));
                    activity.loadingActiveComponentText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.hud_gfx_short) : activity.getString(R.string.analyze_status_ready) : activity.getString(R.string.hud_gfx_short) : activity.getString(R.string.gfx_component_temp) : activity.getString(R.string.check_label_cpu) : activity.getString(R.string.gpu));
                    if (step == 1) {
                        String gpuVendor = graphicsResult.gpuVendor;
                        // Emptiness is tested on the trimmed strings, but the renderer or vendor
                        // is passed on untrimmed.
                        if (!(gpuRenderer == null ? "" : gpuRenderer.trim()).isEmpty()) {
                            activity.setDeviceResult(activity.getString(R.string.gfx_label_graphics_result), gpuRenderer);
                        } else if (!(gpuVendor != null ? gpuVendor.trim() : "").isEmpty()) {
                            activity.setDeviceResult(activity.getString(R.string.gfx_label_graphics_result), gpuVendor);
                        } else {
                            activity.setDeviceResult(activity.getString(R.string.gfx_label_graphics_result), activity.getString(R.string.gfx_label_reading_gpu_short));
                        }
                    } else if (step == 2) {
                        if (totalRam > 0) {
                            activity.setDeviceResult(activity.getString(R.string.gfx_label_performance_result), activity.getString(R.string.gfx_analyzer_performance_result_format, new Object[]{Integer.valueOf(graphicsResult.cpuCores), Long.valueOf(totalRam)}));
                        } else {
                            activity.setDeviceResult(activity.getString(R.string.gfx_label_performance_result), activity.getString(R.string.gfx_label_checking_ram_cpu_short));
                        }
                    } else if (step == 3) {
                        String batteryText = batteryLevel > 0 ? batteryLevel + "%" : activity.getString(R.string.gfx_analyzer_battery_unknown);
                        float temperature = graphicsResult.batteryTemperature;
                        activity.setDeviceResult(activity.getString(R.string.gfx_label_battery_result), batteryText + " / " + (temperature > 0.0f ? String.format(Locale.US, "%.1f°C", new Object[]{Float.valueOf(temperature)}) : activity.getString(R.string.gfx_analyzer_temperature_unknown)));
                    } else if (step == 4) {
                        activity.setDeviceResult(activity.getString(R.string.gfx_label_preset_result), activity.getString(R.string.gfx_label_calculating_best_preset));
                    } else if (step == 5) {
                        activity.setDeviceResult(activity.getString(R.string.gfx_label_preset_result), activity.getString(R.string.gfx_label_ready_apply_manually));
                    } else {
                        // Steps outside 1 to 5 show the device name from getDeviceName rather than
                        // building it from Build fields here.
                        activity.setDeviceResult(activity.getString(R.string.gfx_label_device_result), GfxProfileActivity.getDeviceName());
                    }
                }
                return;
            }
        }
    }
}
