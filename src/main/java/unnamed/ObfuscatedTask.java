/*
 * Several UI jobs share one Runnable: type picks the branch, and target is cast to the object that
 * branch works on. Type 0 updates a home fragment's RAM gauge and rotates its status line every
 * 5000 ms. Type 8 polls a foreground app's frame rate, caps and smooths it, and emits samples
 * every 1200 ms. Type 9 refreshes an overlay's refresh-rate text every 1500 ms. Types 15 and 16
 * detach a view from a FrameLayout parent once. Each looping branch reposts this same instance, so
 * a loop ends as soon as its guard fails.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.FpsService;

import java.io.IOException;
import java.util.ArrayDeque;

public final class ObfuscatedTask implements Runnable {
    /**
     * Chooses the branch in run(). Values other than 0, 8, 9, 15 and 16 make run() do nothing.
     */
    public final int type;
    /**
     * Cast in run() to the class the type expects, so a mismatched pair throws ClassCastException
     * when the task runs.
     */
    public final Object target;

    public ObfuscatedTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) this.target;
                // The repost at the end of this block is the only place this loop is rescheduled.
                // A missing handler, or a destroyed or detached fragment, therefore stops it for
                // good.
                if (fragment.refreshHandler != null && !fragment.destroyed && fragment.isAdded()) {
                    // Because of short-circuiting, counterB counts up only while firstRun is set,
                    // and firstRun clears on the tick where counterB reaches 2.
                    if (fragment.firstRun && ++fragment.counterB == 2) {
                        fragment.firstRun = false;
                    }
                    // A pending refresh starts only when the monitor exists and is not busy, and
                    // it also queues a PingTask on the fragment's executor.
                    if (fragment.needsRamRefresh && fragment.ramMonitor != null && !fragment.ramMonitor.busy) {
                        fragment.requestRamRefresh();
                        fragment.executor.execute(new PingTask(fragment, 1));
                    }
                    // Each value below refreshes memoryInfo with getMemoryInfo before reading it.
                    // A reader without a context gives 0 for that value.
                    MemoryReader reader = fragment.memoryInfoHolder;
                    if (reader != null) {
                        long totalBytes;
                        if (reader.context != null) {
                            reader.activityManager.getMemoryInfo(reader.memoryInfo);
                            totalBytes = reader.memoryInfo.totalMem;
                        } else {
                            totalBytes = 0;
                        }
                        MemoryReader reader2 = fragment.memoryInfoHolder;
                        long availableBytes;
                        if (reader2.context != null) {
                            reader2.activityManager.getMemoryInfo(reader2.memoryInfo);
                            availableBytes = reader2.memoryInfo.availMem;
                        } else {
                            availableBytes = 0;
                        }
                        // Absolute used bytes are kept for the text line, while the gauge works in
                        // whole MB.
                        long usedBytes = totalBytes - availableBytes;
                        long totalMb = totalBytes / 1048576;
                        MemoryReader reader3 = fragment.memoryInfoHolder;
                        long availableMb;
                        if (reader3.context != null) {
                            reader3.activityManager.getMemoryInfo(reader3.memoryInfo);
                            availableMb = reader3.memoryInfo.availMem / 1048576;
                        } else {
                            availableMb = 0;
                        }
                        int usedMb = (int) (totalMb - availableMb);
                        // Gives MB per one percent of total. For example, 8192 MB total gives 81,
                        // so 4096 MB used shows 4096 / 81 = 50. Totals under 100 MB, including the
                        // 0 from a context-less reader, give 0, which is raised to 1 to avoid
                        // dividing by zero.
                        int percent = (int) (totalBytes / 1048576 / 100);
                        if (percent == 0) {
                            percent = 1;
                        }
                        int ramPercent = usedMb / percent;
                        float motionTarget = (float) ramPercent;
                        // The gauge animates and the text is rewritten only when the value
                        // changes, so an unchanged reading causes no new animation or text update.
                        if (fragment.ramProgressView.getCurrentValue() != motionTarget) {
                            fragment.ramProgressView.setValueAnimated(motionTarget);
                        }
                        String ramPercentFormatted = String.valueOf(ramPercent);
                        if (!ramPercentFormatted.contentEquals(fragment.ramPercentText.getText())) {
                            fragment.ramPercentText.setText(ramPercentFormatted);
                        }
                        // Built from the byte values, not the truncated MB ones, and written on
                        // every tick.
                        fragment.netRamText.setText(GameBoosterHomeFragment.formatBytes(usedBytes) + " / " + GameBoosterHomeFragment.formatBytes(totalBytes));
                    }
                    // counterA picks the status line. Tick 1 shows RAM status, 4 shows battery, 8
                    // shows ping, and 12 resets to 0 so the next tick is 1 again. At 5000 ms per
                    // tick one cycle takes 60 s, and all other ticks leave the switcher unchanged.
                    int i2 = fragment.counterA + 1;
                    fragment.counterA = i2;
                    if (i2 != 1) {
                        if (i2 != 4) {
                            if (i2 != 8) {
                                if (i2 == 12) {
                                    fragment.counterA = 0;
                                }
                            } else if (fragment.unknownText.contains("N/C")) {
                                fragment.notAvailableText = fragment.getString(R.string.no_conn);
                                fragment.statusRamTextSwitcher.setText(fragment.notAvailableText);
                            } else {
                                fragment.notAvailableText = "Ping: " + fragment.unknownText;
                                fragment.statusRamTextSwitcher.setText(fragment.notAvailableText);
                            }
                        } else {
                            // The battery label plus calculatingText, shown on tick 4.
                            fragment.notAvailableText = fragment.getString(R.string.battery2) + ": " + fragment.calculatingText;
                            fragment.statusRamTextSwitcher.setText(fragment.notAvailableText);
                        }
                    } else {
                        // Without a memory reader the status text is not rebuilt, so the switcher
                        // shows whatever notAvailableText already held.
                        if (fragment.memoryInfoHolder != null) {
                            long availableBytes2;
                            if (fragment.memoryInfoHolder.context != null) {
                                fragment.memoryInfoHolder.activityManager.getMemoryInfo(fragment.memoryInfoHolder.memoryInfo);
                                availableBytes2 = fragment.memoryInfoHolder.memoryInfo.availMem;
                            } else {
                                availableBytes2 = 0;
                            }
                            // Converted as a double so fractional MB count. Less than 227 MB
                            // available marks the status as high, otherwise normal.
                            if (((double) availableBytes2) / 1048576.0d < 227.0d) {
                                fragment.notAvailableText = fragment.getString(R.string.status_text) + ": " + fragment.getString(R.string.high);
                            } else {
                                fragment.notAvailableText = fragment.getString(R.string.status_text) + ": " + fragment.getString(R.string.normal);
                            }
                        }
                        fragment.statusRamTextSwitcher.setText(fragment.notAvailableText);
                    }
                    // Reposting this same instance keeps one loop per task, and 5000 ms is the
                    // tick length the counters above count in.
                    fragment.refreshHandler.postDelayed(this, 5000);
                    return;
                }
                return;
            case 8:
                ForegroundFpsProvider provider = (ForegroundFpsProvider) this.target;
                Context context = provider.context;
                // Once running is cleared the task returns before reposting, which ends the
                // polling loop.
                if (!provider.running.get()) {
                    return;
                }
                // A non-null appPackage pins the app to measure. Otherwise the foreground package
                // is looked up on each tick.
                String pkg = provider.appPackage;
                // Without a ready service or usage-stats permission, the task emits status 4 with
                // -1 and resets. It still reaches the repost below, so it retries every 1200 ms.
                if (!ShizukuClient.isServiceReady() || !ShizukuClient.hasUsageStatsPermission(context)) {
                    Log.w("ForegroundFps", "Shizuku is not ready");
                    provider.emit(new FpsSample(4, -1.0d));
                    provider.reset();
                } else {
                    String target = pkg != null ? pkg : provider.findForegroundPackage();
                    // With no foreground app, or this app itself in front, the task emits status 2
                    // with -1 and resets instead of measuring.
                    if (target == null || target.equals(context.getPackageName())) {
                        provider.emit(new FpsSample(2, -1.0d));
                        provider.reset();
                    } else {
                        try {
                            provider.setTargetPackage(target);
                            Double fps = provider.getFps(target);
                            // When the pinned package gives no reading, the current foreground app
                            // is tried if it differs from both this app and the pinned one. fps
                            // and target are replaced only if that attempt returns a value.
                            if (fps == null && pkg != null) {
                                String foreground = provider.findForegroundPackage();
                                if (foreground != null && !foreground.equals(context.getPackageName()) && !foreground.equals(target)) {
                                    provider.setTargetPackage(foreground);
                                    Double fallback = provider.getFps(foreground);
                                    if (fallback != null) {
                                        fps = fallback;
                                        target = foreground;
                                    }
                                }
                            }
                            if (fps != null) {
                                // Any reading resets the failure count to 0, even one below 1 fps.
                                provider.state = 0;
                                // A reading below 1 fps is reported as status 2 with -1 rather
                                // than as a rate.
                                if (fps.doubleValue() < 1.0d) {
                                    provider.emit(new FpsSample(2, -1.0d));
                                } else {
                                    double sample = fps.doubleValue();
                                    Double refreshRate = provider.previousFps;
                                    // The display refresh rate is read once and cached in
                                    // previousFps. A failed or non-positive read caches 0, which
                                    // disables the cap.
                                    if (refreshRate == null) {
                                        try {
                                            WindowManager windowManager = (WindowManager) context.getSystemService("window");
                                            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
                                            float displayRefreshRate = display != null ? display.getRefreshRate() : 0.0f;
                                            refreshRate = Double.valueOf(displayRefreshRate > 0.0f ? displayRefreshRate : 0.0d);
                                            provider.previousFps = refreshRate;
                                        } catch (RuntimeException e) {
                                            refreshRate = Double.valueOf(0.0d);
                                            provider.previousFps = refreshRate;
                                        }
                                    }
                                    // Caps the sample at 5% above the display rate. At 60 Hz the
                                    // cap is 63, so a raw 70 becomes 63.
                                    if (refreshRate.doubleValue() > 0.0d) {
                                        sample = Math.min(sample, refreshRate.doubleValue() * 1.05d);
                                    }
                                    // Keeps a moving average over at most the last 3 capped
                                    // samples. For example, 58, 60 and 63 give 60.33, and the next
                                    // sample pushes out the 58.
                                    ArrayDeque<Double> buffer = provider.samples;
                                    if (buffer.size() >= 3) {
                                        buffer.removeFirst();
                                    }
                                    buffer.addLast(sample);
                                    double sum = 0.0d;
                                    for (Double value : buffer) {
                                        sum += value.doubleValue();
                                    }
                                    double smoothed = sum / buffer.size();
                                    // lastFps stores the smoothed value, which is also the value
                                    // carried by status 1.
                                    provider.lastFps = smoothed;
                                    provider.emit(new FpsSample(1, smoothed));
                                }
                            } else {
                                // state counts consecutive failed ticks. emitFallback gets 2 for
                                // the first two and 3 from the third on, until a reading resets
                                // the count to 0.
                                provider.state++;
                                provider.refreshLayerName(target);
                                if (provider.state >= 3) {
                                    provider.emitFallback(3);
                                } else {
                                    provider.emitFallback(2);
                                }
                            }
                        } catch (IOException e2) {
                            // An IOException in the try block counts as a failed tick, the same as
                            // a null reading.
                            Log.e("ForegroundFps", "SurfaceFlinger/gfxinfo query failed", e2);
                            provider.state++;
                            provider.refreshLayerName(target);
                            if (provider.state >= 3) {
                                provider.emitFallback(3);
                            } else {
                                provider.emitFallback(2);
                            }
                        }
                    }
                }
                // Every path that passes the running check reaches this repost, so polling
                // continues while running is set and a handler exists.
                Handler handler = provider.handler;
                if (handler != null) {
                    handler.postDelayed(this, 1200);
                    return;
                }
                return;
            case 9:
                FpsService fpsService = (FpsService) this.target;
                // Advanced or legacyTakt mode ends this loop by returning without reposting.
                if (fpsService.advancedMode || fpsService.legacyTakt) {
                    return;
                }
                TextView textView = fpsService.textView;
                // Text is set first, then position and style are reapplied, and the task reposts
                // after 1500 ms. A null textView ends the loop.
                if (textView != null) {
                    textView.setText(fpsService.refreshRateText());
                    fpsService.updatePosition();
                    fpsService.applyTextStyle();
                    fpsService.handler.postDelayed(this, 1500);
                    return;
                }
                return;
            case 15:
                TextView infoPanel = (TextView) this.target;
                // The panel is removed only when its parent is a FrameLayout. Any other parent, or
                // none, leaves it in place.
                if (infoPanel.getParent() instanceof FrameLayout) {
                    ((FrameLayout) infoPanel.getParent()).removeView(infoPanel);
                    return;
                }
                return;
            case 16:
                // The same removal, applied to the view held by a ReflexDelayedTask.
                View infoPanel2 = ((ReflexDelayedTask) this.target).view;
                if (infoPanel2.getParent() instanceof FrameLayout) {
                    ((FrameLayout) infoPanel2.getParent()).removeView(infoPanel2);
                    return;
                }
                return;
        }
    }
}
