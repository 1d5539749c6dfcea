package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ironsource.Ha;
import com.ironsource.I2;
import com.ironsource.V9;
import com.ironsource.Y8;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.services.core.properties.SdkProperties;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;
import org.chromium.net.impl.CallbackExceptionImpl;

/**
 * One Runnable that runs many unrelated small tasks, chosen by kind. The meaning and type of
 * target, argument and extra depend on kind; a cast fails if the wrong objects are passed.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object extra;
    public final Object argument;
    public final Object target;

    /**
     * Always kind 1: the holder goes into extra and the drawable into target.
     */
    public TaskRunnable(String str, ImageHolder imageHolder, Drawable drawable) {
        this.kind = 1;
        this.argument = str;
        this.extra = imageHolder;
        this.target = drawable;
    }

    public TaskRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    /**
     * Parameter order differs from the other constructor: the string goes into argument and the
     * last object into extra.
     */
    public TaskRunnable(Object obj, String str, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
        this.argument = str;
    }

    /**
     * Kinds 25–28 unpack their fields through these helpers.
     */
    private void notifyRewardGranted() {
        com.ironsource.cb.b((com.ironsource.cb) this.target, (LevelPlayReward) this.argument, (LevelPlayAdInfo) this.extra);
    }

    private void notifyAdEvent() {
        com.ironsource.a2.c.c((com.ironsource.a2) this.target, (String) this.argument, (com.ironsource.a2.d) this.extra);
    }

    private void notifyAdShowFailed() {
        com.ironsource.cb.o((com.ironsource.cb) this.target, (LevelPlayAdError) this.argument, (LevelPlayAdInfo) this.extra);
    }

    private void notifyImpressionData() {
        Y8.c((Y8) this.target, (String) this.argument, (LevelPlayImpressionDataListener) this.extra);
    }

    // Each kind unpacks target, argument and extra into the types its task expects.
    @Override
    public final void run() {
        int taskKind = this.kind;
        switch (taskKind) {
            case 0: {
                IconLoader iconLoader = (IconLoader) this.target;
                String packageName = (String) this.argument;
                ImageHolder imageHolder = (ImageHolder) this.extra;
                // An interrupted thread skips the lookup entirely, leaving the cache untouched.
                if (!Thread.currentThread().isInterrupted()) {
                    try {
                        Drawable applicationIcon = iconLoader.packageManager.getApplicationIcon(packageName);
                        iconLoader.iconCache.put(packageName, applicationIcon);
                        // The icon is applied on the view's thread through kind 1, which checks
                        // the tag again first.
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
            case 2: {
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                String tag = (String) this.argument;
                WorkSpecTask workSpecTask = (WorkSpecTask) this.extra;
                TagTask workSpecDao = (TagTask) workDatabase.workSpecDao();
                workSpecDao.getClass();
                tag.getClass();
                // Each id returned for the tag is cancelled one by one.
                Iterator it = ((List) QueryRunner.perform(workSpecDao.database, true, false, new KeyedQuery(tag, 15))).iterator();
                while (it.hasNext()) {
                    WorkUtils.cancelWork(workSpecTask, (String) it.next());
                }
                return;
            }
            case 3: {
                String deviceName = "";
                CheckFragment checkFragment = (CheckFragment) this.target;
                Segment segment = (Segment) this.argument;
                GraphicsResult graphicsResult = (GraphicsResult) this.extra;
                // Updates are skipped once the fragment is detached, since getString needs an
                // attached context and would throw.
                if (checkFragment.isAdded()) {
                    int step = segment.step;
                    checkFragment.stepCounterText.setText(checkFragment.getString(R.string.gfx_step_counter_format, new Object[]{Integer.valueOf(step), 5}));
                    int progress = segment.progress;
                    // Progress is clamped to 0–100, and the animator only restarts when the
                    // clamped value differs from what is shown.
                    int clampedProgress = Math.min(100, Math.max(0, progress));
                    if (clampedProgress != checkFragment.currentProgress) {
                        checkFragment.stopAnimator();
                        int startProgress = checkFragment.currentProgress;
                        checkFragment.progressAnimator = ValueAnimator.ofInt(new int[]{startProgress, clampedProgress});
                        // Duration is 12 ms per percent moved, kept within 220–380 ms. For
                        // example, 10→35 gives 300 ms, 40→45 gives 60 and is raised to 220, and
                        // 0→50 gives 600 and is cut to 380.
                        checkFragment.progressAnimator.setDuration(Math.max(220L, Math.min(380L, Math.abs(clampedProgress - startProgress) * 12L)));
                        checkFragment.progressAnimator.setInterpolator(new LinearInterpolator());
                        checkFragment.progressAnimator.addUpdateListener(new ProgressUpdateListener(checkFragment, 1));
                        checkFragment.progressAnimator.start();
                    }
                    checkFragment.updateSteps(step);
                    // Steps 1–5 each have their own title and subtitle; any other step falls back
                    // to the device analysis text.
                    checkFragment.titleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? checkFragment.getString(R.string.gfx_check_title_device_analysis) : checkFragment.getString(R.string.gfx_success_title) : checkFragment.getString(R.string.gfx_check_title_best_preset) : checkFragment.getString(R.string.gfx_check_title_battery) : checkFragment.getString(R.string.gfx_check_title_performance) : checkFragment.getString(R.string.gfx_check_title_graphics));
                    checkFragment.subtitleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? checkFragment.getString(R.string.gfx_check_subtitle_default) : checkFragment.getString(R.string.gfx_check_subtitle_ready) : checkFragment.getString(R.string.gfx_check_subtitle_best_preset) : checkFragment.getString(R.string.gfx_check_subtitle_battery) : checkFragment.getString(R.string.gfx_check_subtitle_performance) : checkFragment.getString(R.string.gfx_check_subtitle_graphics));
                    String gpuVendor = graphicsResult.gpuVendor;
                    String gpuRenderer = graphicsResult.gpuRenderer;
                    long totalRam = graphicsResult.totalRamMb;
                    int batteryLevel = graphicsResult.batteryLevel;
                    if (step == 1) {
                        if (!(gpuRenderer == null ? "" : gpuRenderer.trim()).isEmpty()) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), gpuRenderer.trim());
                        } else if (!(gpuVendor == null ? "" : gpuVendor.trim()).isEmpty()) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), gpuVendor.trim());
                        } else {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_graphics_result), checkFragment.getString(R.string.gfx_label_reading_gpu_short));
                        }
                    } else if (step == 2) {
                        if (totalRam > 0) {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_performance_result), checkFragment.getString(R.string.gfx_analyzer_performance_result_format, new Object[]{Integer.valueOf(graphicsResult.cpuCores), Long.valueOf(totalRam)}));
                        } else {
                            checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_performance_result), checkFragment.getString(R.string.gfx_label_checking_ram_cpu_short));
                        }
                    } else if (step == 3) {
                        // A level or temperature of zero or less is shown as unknown. Locale.US
                        // keeps a dot decimal, e.g. 36.42 becomes "36.4°C".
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
                        String trimmedManufacturer = manufacturer == null ? "" : manufacturer.trim();
                        String model = Build.MODEL;
                        if (model != null) {
                            deviceName = model.trim();
                        }
                        // Avoid repeating the manufacturer when the model already starts with it.
                        if (!trimmedManufacturer.isEmpty()) {
                            Locale locale = Locale.US;
                            if (deviceName.toLowerCase(locale).startsWith(trimmedManufacturer.toLowerCase(locale))) {
                                deviceName = CheckFragment.capitalizeFirst(deviceName);
                            } else {
                                deviceName = TextJoin.appendWithSeparator(" ", deviceName, new StringBuilder(CheckFragment.capitalizeFirst(trimmedManufacturer)));
                            }
                        }
                        checkFragment.setHeader(label, deviceName);
                    }
                }
                return;
            }
            case 4: {
                EmojiFontLoader emojiFontLoader = (EmojiFontLoader) this.target;
                LoadCallback loadCallback = (LoadCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    EmojiFontConfig fontConfig = EmojiFontConfigs.fromContext(emojiFontLoader.context);
                    if (fontConfig != null) {
                        EmojiCompatLoader emojiCompatLoader = (EmojiCompatLoader) ((MetadataLoader) fontConfig.metadataLoader);
                        // The executor is set under the loader's lock before loading starts, so
                        // the load uses this executor.
                        synchronized (emojiCompatLoader.lock) {
                            emojiCompatLoader.executor = threadPoolExecutor;
                        }
                        ((MetadataLoader) fontConfig.metadataLoader).load(new LoadCallbackAdapter(loadCallback, threadPoolExecutor));
                        return;
                    }
                    // A missing font config is turned into an exception so that it follows the
                    // same failure path.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    // On failure this code shuts the executor down; on success it is handed to the
                    // adapter instead.
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 5: {
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.target;
                Intent intent = (Intent) this.argument;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.extra;
                try {
                    firebaseMessagingService.b(intent);
                    return;
                } finally {
                    // The completion source is always completed, even if handling the intent
                    // throws, so waiters on its task are released; the exception still propagates.
                    taskCompletionSource.setResult(null);
                }
            }
            case 6: {
                ServiceController serviceController = (ServiceController) this.target;
                String first = (String) this.argument;
                String second = (String) this.extra;
                // The running flag makes finishing one-shot: a second call does not notify the
                // listener again.
                if (serviceController.running) {
                    serviceController.running = false;
                    serviceController.listener.onFinished(first, second, serviceController.result);
                    ExecutorService executorService = serviceController.executor;
                    if (executorService != null && !executorService.isShutdown()) {
                        // shutdownNow also interrupts tasks still running on the executor.
                        serviceController.executor.shutdownNow();
                    }
                }
                return;
            }
            case 7: {
                GameProfileHubActivity gameProfileHubActivity = (GameProfileHubActivity) this.target;
                ArrayList games = (ArrayList) this.argument;
                long[] dailyDurations = (long[]) this.extra;
                int defaultMode = GameProfileHubActivity.DEFAULT_MODE;
                ArrayList gameList = gameProfileHubActivity.gameList;
                // Results arriving after the activity is finishing or destroyed are dropped, and
                // the game list is left as it was.
                if (!gameProfileHubActivity.isFinishing() && !gameProfileHubActivity.isDestroyed()) {
                    gameList.clear();
                    gameList.addAll(games);
                    if (gameProfileHubActivity.weeklyChartCard != null) {
                        long totalDuration = 0;
                        long maxDuration = 0;
                        int activeDays = 0;
                        // dailyDurations must hold at least seven entries, index 6 being today.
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
                        // With no playtime at all the whole weekly card is hidden.
                        if (totalDuration <= 0) {
                            view.setVisibility(8);
                        } else {
                            view.setVisibility(0);
                            TextView textView = gameProfileHubActivity.weeklyChartSummaryText;
                            if (textView != null) {
                                textView.setText(gameProfileHubActivity.getResources().getQuantityString(R.plurals.game_profiles_weekly_active_days_format, activeDays, new Object[]{Integer.valueOf(activeDays), gameProfileHubActivity.formatDuration(totalDuration)}));
                            }
                            View[] bars = {gameProfileHubActivity.weeklyBar1, gameProfileHubActivity.weeklyBar2, gameProfileHubActivity.weeklyBar3, gameProfileHubActivity.weeklyBar4, gameProfileHubActivity.weeklyBar5, gameProfileHubActivity.weeklyBar6, gameProfileHubActivity.weeklyBar7};
                            TextView[] dayTexts = {gameProfileHubActivity.weeklyDay1Text, gameProfileHubActivity.weeklyDay2Text, gameProfileHubActivity.weeklyDay3Text, gameProfileHubActivity.weeklyDay4Text, gameProfileHubActivity.weeklyDay5Text, gameProfileHubActivity.weeklyDay6Text, gameProfileHubActivity.weeklyDay7Text};
                            View[] dayItems = {gameProfileHubActivity.weeklyDayItem1, gameProfileHubActivity.weeklyDayItem2, gameProfileHubActivity.weeklyDayItem3, gameProfileHubActivity.weeklyDayItem4, gameProfileHubActivity.weeklyDayItem5, gameProfileHubActivity.weeklyDayItem6, gameProfileHubActivity.weeklyDayItem7};
                            for (int index = 0; index < 7; index++) {
                                // Index 6 is today, earlier indices are the preceding days.
                                int dayOffset = index - 6;
                                String dayLabel = "-";
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    // Field 6 is Calendar.DAY_OF_YEAR, so adding a negative offset
                                    // steps back whole days across month and year boundaries.
                                    calendar.add(6, dayOffset);
                                    // If formatting fails the label stays "-".
                                    dayLabel = new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
                                } catch (Exception ignored) {
                                }
                                long duration = dailyDurations[index];
                                View bar = bars[index];
                                if (bar != null) {
                                    Resources resources = gameProfileHubActivity.getResources();
                                    // Bars scale against the busiest day within 48 dp, with a 4 dp
                                    // floor. At density 2, max is 96 px and floor 8 px. A day of
                                    // 30 min against a 120 min max gets 0.25 × 96 = 24 px.
                                    int maxHeight = Math.round((float) 48 * resources.getDisplayMetrics().density);
                                    int barHeight = Math.round((float) 4 * resources.getDisplayMetrics().density);
                                    if (duration > 0 && maxDuration > 0) {
                                        barHeight = Math.max(barHeight, Math.round((((float) duration) / ((float) maxDuration)) * ((float) maxHeight)));
                                    }
                                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                                    if (layoutParams != null) {
                                        layoutParams.height = barHeight;
                                        bar.setLayoutParams(layoutParams);
                                    }
                                    // Days with no playtime keep the floor height and are dimmed.
                                    bar.setAlpha(duration > 0 ? 1.0f : 0.28f);
                                }
                                TextView dayText = dayTexts[index];
                                if (dayText != null) {
                                    dayText.setText(dayLabel);
                                }
                                View dayItem = dayItems[index];
                                if (dayItem != null) {
                                    dayItem.setOnClickListener(new DayClickListener(gameProfileHubActivity, dayLabel, duration));
                                }
                            }
                        }
                    }
                    // The list is refreshed even when the chart card is absent.
                    gameProfileHubActivity.updateGameList();
                }
                return;
            }
            case 8: {
                GameSuccessActivity activity = (GameSuccessActivity) this.target;
                String gameName = (String) this.argument;
                Drawable icon = (Drawable) this.extra;
                int defaultValue = GameSuccessActivity.DEFAULT_VALUE;
                // The name is stored first because the title reads it back from the field.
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
                int defaultValue = GameSuccessActivity.DEFAULT_VALUE;
                ExecutorService executorService = activity.backgroundExecutor;
                // Scroll containers are captured through their single child to get the full content.
                View content = (sourceView instanceof ScrollView) || (sourceView instanceof NestedScrollView) ? ((ViewGroup) sourceView).getChildAt(0) : sourceView;
                // Width is fixed to the source view (EXACTLY) and height is UNSPECIFIED, so the
                // content reports its full height rather than the visible viewport.
                content.measure(View.MeasureSpec.makeMeasureSpec(sourceView.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                int width = content.getMeasuredWidth();
                // Height is capped at 12000 px to bound bitmap memory. At 1080 px wide, ARGB_8888
                // at the cap is 1080 × 12000 × 4 ≈ 51.8 MB.
                int height = Math.min(12000, content.getMeasuredHeight());
                // A zero width or height is skipped because Bitmap.createBitmap throws on a zero
                // dimension.
                if (width > 0 && height > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    content.draw(new Canvas(bitmap));
                    // Once the executor is shut down the bitmap is dropped unsaved, since execute
                    // would otherwise throw RejectedExecutionException.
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
                // A finishing or destroyed activity is not updated.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int step = segment.step;
                    activity.loadingStageText.setText(activity.getString(R.string.gfx_step_counter_format, new Object[]{Integer.valueOf(step), 5}));
                    int progress = segment.progress;
                    // While a retest is pending, the bar stops at 78 so it cannot look complete
                    // before the retest runs.
                    activity.animateProgress(activity.needsRetest && progress > 78 ? 78 : progress);
                    activity.loadingOperationTitleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.gfx_check_title_device_analysis) : activity.getString(R.string.gfx_check_title_ready) : activity.getString(R.string.gfx_check_title_best_preset) : activity.getString(R.string.gfx_check_title_battery) : activity.getString(R.string.gfx_check_title_performance) : activity.getString(R.string.gfx_check_title_graphics));
                    activity.loadingOperationSubtitleText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.gfx_check_subtitle_default) : activity.getString(R.string.gfx_check_subtitle_ready) : activity.getString(R.string.gfx_check_subtitle_best_preset) : activity.getString(R.string.gfx_check_subtitle_battery) : activity.getString(R.string.gfx_check_subtitle_performance) : activity.getString(R.string.gfx_check_subtitle_graphics));
                    // Step 4 and unrecognised steps share the same component label.
                    activity.loadingActiveComponentText.setText(step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? activity.getString(R.string.hud_gfx_short) : activity.getString(R.string.analyze_status_ready) : activity.getString(R.string.hud_gfx_short) : activity.getString(R.string.gfx_component_temp) : activity.getString(R.string.check_label_cpu) : activity.getString(R.string.gpu));
                    if (step == 1) {
                        String gpuVendor = graphicsResult.gpuVendor;
                        if (!(gpuRenderer == null ? "" : gpuRenderer.trim()).isEmpty()) {
                            // Unlike the fragment version, the renderer and vendor are shown
                            // untrimmed; trimming only decides whether they count as empty.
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
                        activity.setDeviceResult(activity.getString(R.string.gfx_label_device_result), GfxProfileActivity.getDeviceName());
                    }
                }
                return;
            }
            case 11:
                Ha.p((LevelPlayAdInfo) this.target, (LevelPlayAdError) this.argument, (Ha) this.extra);
                return;
            case 12:
                I2.L((I2) this.target, (View) this.argument, (FrameLayout.LayoutParams) this.extra);
                return;
            case 13: {
                UploadSink uploadSink = (UploadSink) this.target;
                String taskName = (String) this.argument;
                CheckedTask task = (CheckedTask) this.extra;
                // Each callback runs inside its own trace section, which is closed on both the
                // normal and the failing path.
                TraceSections.begin("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + taskName + " running callback");
                try {
                    Connection connection = ((RequestUploadSink) uploadSink).request;
                    try {
                        task.runChecked();
                    } catch (Throwable callbackError) {
                        // A callback error is handed to the request as a callback exception
                        // instead of escaping the executor.
                        connection.onCallbackException(new CallbackExceptionImpl("Exception received from UploadDataProvider", callbackError));
                    }
                } catch (Throwable error) {
                    try {
                        Trace.endSection();
                    } catch (Throwable endError) {
                        // A failure while closing the section is attached to the error already
                        // propagating, so the first error is not lost.
                        error.addSuppressed(endError);
                    }
                    throw error;
                }
                Trace.endSection();
                return;
            }
            case 14: {
                Connection connection = (Connection) this.target;
                String location = (String) this.argument;
                ResponseInfo responseInfo = (ResponseInfo) this.extra;
                // The redirect target is resolved against the current URL, so a relative location
                // becomes absolute. A malformed URL makes URI.create throw
                // IllegalArgumentException.
                String resolvedUrl = URI.create(connection.currentUrl).resolve(location).toString();
                connection.redirectUrl = resolvedUrl;
                // The resolved URL is both remembered as the pending redirect and appended to the
                // chain of visited URLs.
                connection.urlChain.add(resolvedUrl);
                connection.transitionState(2, 3, new TaskDispatcher(28, connection, responseInfo));
                return;
            }
            case 15: {
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) this.argument;
                CronetException cronetException = (CronetException) this.extra;
                Connection connection = callbackDispatcher.request;
                try {
                    callbackDispatcher.callback.onFailed(connection, urlResponseInfo, cronetException);
                } catch (Exception e) {
                    // An exception from onFailed is reported rather than thrown, so the dispatcher
                    // still finishes and the engine's active count still drops.
                    connection.reportCallbackError("onFailed", e);
                }
                callbackDispatcher.finish();
                // The engine's active request count is decremented once for each failure
                // dispatched.
                connection.engine.activeRequestCount.decrementAndGet();
                return;
            }
            case 16: {
                WorkProcessor workProcessor = (WorkProcessor) this.target;
                FutureHolder futureHolder = (FutureHolder) this.argument;
                WorkerRunner workerRunner = (WorkerRunner) this.extra;
                workProcessor.getClass();
                boolean result = true;
                // If the future fails or is interrupted, the result stays true.
                try {
                    result = ((Boolean) futureHolder.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                WorkId workId;
                ArrayList listeners;
                synchronized (workProcessor.lock) {
                    workId = WorkSpecs.toWorkId(workerRunner.workSpec);
                    String workSpecId = workId.workSpecId;
                    // Only remove the map entry if it still points at this runner, so a newer
                    // runner registered under the same id is not dropped.
                    if (workProcessor.getWorker(workSpecId) == workerRunner) {
                        workProcessor.removeWorker(workSpecId);
                    }
                    AppLogger.get().getClass();
                    // Listeners are copied under the lock and notified outside it, so a listener
                    // may register or unregister, or call back into the processor, without
                    // modifying the list mid-iteration.
                    listeners = new ArrayList(workProcessor.listeners);
                }
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((WorkDoneListener) it.next()).onWorkDone(workId, result);
                }
                return;
            }
            case 17:
                SdkProperties.a((IUnityAdsInitializationListener) this.target, (UnityAds.UnityAdsInitializationError) this.extra, (String) this.argument);
                return;
            case 18:
                UnityAds.a((IUnityAdsShowListener) this.target, (String) this.argument, (Throwable) this.extra);
                return;
            case 19:
                UnityAds.c((IUnityAdsLoadListener) this.target, (String) this.argument, (Throwable) this.extra);
                return;
            case 20:
                V9.d((com.ironsource.se) this.target, (InitListener) this.argument, (com.ironsource.se) this.extra);
                return;
            case 21:
                V9.c((InitRequest) this.target, (Context) this.argument, (InitListener) this.extra);
                return;
            case 22: {
                WebViewStartUpConfig startUpConfig = (WebViewStartUpConfig) this.target;
                WebViewCompat.WebViewStartUpCallback webViewStartUpCallback = (WebViewCompat.WebViewStartUpCallback) this.argument;
                Context context = (Context) this.extra;
                Uri uri = WebViewCompat.a;
                WebViewChecks.verify();
                // Without async start-up support, the callback is posted to the main looper so it
                // is still delivered asynchronously.
                if (WebViewFeatureFlags.asyncStartup.isSupported()) {
                    WebViewProviderHolder.instance.startUpWebView(startUpConfig, new StartUpCallbackAdapter(webViewStartUpCallback, 5));
                } else {
                    if (startUpConfig.shouldRunUiThreadStartUpTasks()) {
                        // Requesting the default user agent makes WebView load on this thread when
                        // UI-thread start-up tasks are requested.
                        WebSettings.getDefaultUserAgent(context.getApplicationContext());
                    }
                    new Handler(Looper.getMainLooper()).post(new StartUpCallbackRunnable(webViewStartUpCallback, 17));
                }
                return;
            }
            case 23: {
                ProxyTask proxyTask = (ProxyTask) this.target;
                DelegateHolder delegateHolder = (DelegateHolder) this.argument;
                MemoryReader memoryReader = (MemoryReader) this.extra;
                WorkProcessor workProcessor = (WorkProcessor) proxyTask.processor;
                workProcessor.getClass();
                WorkId workId = delegateHolder.workId;
                String workSpecId = workId.workSpecId;
                ArrayList tags = new ArrayList();
                WorkSpecRecord workSpec = (WorkSpecRecord) workProcessor.database.runInTransaction(new TransactionBlock(1, workProcessor, tags, workSpecId));
                // No spec for the id: report it finished so waiters are released, and start
                // nothing.
                if (workSpec == null) {
                    AppLogger.get().warn(WorkProcessor.TAG, "Didn't find WorkSpec for id " + workId);
                    workProcessor.reportFinished(workId);
                } else {
                    synchronized (workProcessor.lock) {
                        boolean alreadyRunning = false;
                        synchronized (workProcessor.lock) {
                            if (workProcessor.getWorker(workSpecId) != null) {
                                alreadyRunning = true;
                            }
                        }
                        if (alreadyRunning) {
                            Set set = (Set) workProcessor.tokensById.get(workSpecId);
                            // Only a token of the same generation joins the running work.
                            if (((DelegateHolder) set.iterator().next()).workId.generation == workId.generation) {
                                set.add(delegateHolder);
                                AppLogger logger = AppLogger.get();
                                workId.toString();
                                logger.getClass();
                            } else {
                                workProcessor.reportFinished(workId);
                            }
                            return;
                        }
                        // The stored spec has moved to another generation since this token was
                        // issued, so the token is reported finished without starting anything.
                        if (workSpec.generation != workId.generation) {
                            workProcessor.reportFinished(workId);
                            return;
                        }
                        WorkerRunnerBuilder builder = new WorkerRunnerBuilder(workProcessor.context, workProcessor.configuration, workProcessor.taskExecutor, workProcessor, workProcessor.database, workSpec, tags);
                        if (memoryReader != null) {
                            // Runtime extras replace the builder's value only when one was
                            // supplied.
                            builder.runtimeExtras = memoryReader;
                        }
                        WorkerRunner workerRunner = new WorkerRunner(builder);
                        FutureHolder future = WorkUtils.launchFuture(workerRunner.taskExecutor.dispatcher.plus(Jobs.create()), new RunWorkBlock(workerRunner, null, 1));
                        // The completion handler is this class's kind 16, run on the serial
                        // executor, so worker cleanup and listener notification are serialized
                        // with other processor work.
                        TaskRunnable completion = new TaskRunnable(16, workProcessor, future, workerRunner);
                        TaskQueueExecutor executor = workProcessor.taskExecutor.serialExecutor;
                        future.future.addListener(completion, executor);
                        // The worker and its token set are registered inside the same lock as the
                        // running check, so two starts for one id cannot both pass that check.
                        workProcessor.workersById.put(workSpecId, workerRunner);
                        HashSet hashSet = new HashSet();
                        hashSet.add(delegateHolder);
                        workProcessor.tokensById.put(workSpecId, hashSet);
                    }
                    AppLogger logger = AppLogger.get();
                    workId.toString();
                    logger.getClass();
                }
                return;
            }
            case 24: {
                WorkOutcome outcome = (WorkOutcome) this.target;
                ResultFlag resultFlag = (ResultFlag) this.argument;
                WorkerRunner workerRunner = (WorkerRunner) this.extra;
                WorkSpecRecord workSpec = workerRunner.workSpec;
                if (outcome instanceof CompletedOutcome) {
                    boolean interrupted = false;
                    WorkResult workResult = ((CompletedOutcome) outcome).result;
                    WorkSpecStore workSpecStore = workerRunner.workSpecStore;
                    String workSpecId = workerRunner.workSpecId;
                    TagTask tagTask = (TagTask) workSpecStore;
                    WorkState state = tagTask.getState(workSpecId);
                    ProgressStore progressStore = (ProgressStore) workerRunner.database.workProgressDao();
                    progressStore.getClass();
                    QueryRunner.perform(progressStore.database, false, true, new KeyedQuery(workSpecId, 8));
                    // A null state leaves the flag false and does nothing else.
                    if (state != null) {
                        if (state == WorkState.RUNNING) {
                            if (workResult instanceof SuccessResult) {
                                String tag = WorkerRunnerTags.TAG;
                                AppLogger.get().getClass();
                                if (workSpec.isPeriodic()) {
                                    workerRunner.resetPeriodic();
                                } else {
                                    tagTask.setState(WorkState.SUCCEEDED, workSpecId);
                                    WorkData outputData = ((SuccessResult) workResult).outputData;
                                    outputData.getClass();
                                    QueryRunner.perform(tagTask.database, false, true, new SaveOutputBlock(workSpecId, 11, outputData));
                                    long currentTimeMillis = System.currentTimeMillis();
                                    DependencyStore dependencyStore = (DependencyStore) workerRunner.dependencyStore;
                                    // Dependents whose prerequisites are now all done get enqueued.
                                    for (String dependentId : (List<String>) dependencyStore.getDependents(workSpecId)) {
                                        // A blocked dependent is enqueued only when the query on
                                        // its id returns true. All dependents enqueued in one pass
                                        // share the same enqueue time.
                                        if (tagTask.getState(dependentId) == WorkState.BLOCKED && ((Boolean) QueryRunner.perform(dependencyStore.database, true, false, new KeyedQuery(dependentId, 2))).booleanValue()) {
                                            String dependentTag = WorkerRunnerTags.TAG;
                                            AppLogger.get().getClass();
                                            tagTask.setState(WorkState.ENQUEUED, dependentId);
                                            tagTask.setLastEnqueueTime(currentTimeMillis, dependentId);
                                            workerRunner.enqueuedIds.add(dependentId);
                                        }
                                    }
                                }
                            } else if (!(workResult instanceof RetryResult)) {
                                String tag = WorkerRunnerTags.TAG;
                                AppLogger.get().getClass();
                                if (workSpec.isPeriodic()) {
                                    workerRunner.resetPeriodic();
                                } else {
                                    workerRunner.setFailed(workResult);
                                }
                            } else {
                                String tag = WorkerRunnerTags.TAG;
                                AppLogger.get().getClass();
                                // A retry result leaves the work interrupted with -256 and reports
                                // true.
                                workerRunner.markInterrupted(-256);
                                interrupted = true;
                            }
                        } else if (!state.isFinished()) {
                            workerRunner.markInterrupted(-512);
                            interrupted = true;
                        }
                    }
                    // The flag reports whether the work ended interrupted rather than completed or
                    // failed.
                    resultFlag.value = interrupted;
                } else if (outcome instanceof FailedOutcome) {
                    FailureResult failureResult = new FailureResult();
                    String tag = WorkerRunnerTags.TAG;
                    AppLogger.get().getClass();
                    if (workSpec.isPeriodic()) {
                        workerRunner.resetPeriodic();
                    } else {
                        workerRunner.setFailed(failureResult);
                    }
                    resultFlag.value = false;
                } else if (outcome instanceof StoppedOutcome) {
                    // A stopped outcome reports whatever interrupting with the given reason
                    // returns.
                    resultFlag.value = workerRunner.interrupt(((StoppedOutcome) outcome).reason);
                } else if (outcome instanceof CancelledOutcome) {
                    boolean interrupted = false;
                    // Cancelling with interrupt goes through the interrupt path; cancelling
                    // without it is recorded like a failure, or a reset for periodic work.
                    if (((CancelledOutcome) outcome).withInterrupt) {
                        interrupted = workerRunner.interrupt(-256);
                    } else {
                        FailureResult failureResult = new FailureResult();
                        String tag = WorkerRunnerTags.TAG;
                        AppLogger.get().getClass();
                        if (workSpec.isPeriodic()) {
                            workerRunner.resetPeriodic();
                        } else {
                            workerRunner.setFailed(failureResult);
                        }
                    }
                    resultFlag.value = interrupted;
                } else {
                    // Every outcome must be one of the four types above.
                    Unreachable.fail();
                }
                return;
            }
            case 25:
                notifyImpressionData();
                return;
            case 26:
                notifyAdEvent();
                return;
            case 27:
                notifyAdShowFailed();
                return;
            case 28:
                notifyRewardGranted();
                return;
            // Every kind not listed above, including negative ones, lands here.
            default:
                com.ironsource.cb.d((com.ironsource.ad) this.target, (LevelPlayReward) this.extra, (String) this.argument);
                return;
        }
    }
}
