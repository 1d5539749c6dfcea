package unnamed;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.common.api.internal.zaar;
import com.google.android.gms.common.api.internal.zabk;
import com.google.android.gms.common.api.internal.zacm;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.FpsService;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

/**
 * One Runnable whose run() switches on type; target must be of the class that case casts to, or
 * the cast throws ClassCastException.
 */
public final class ObfuscatedTask implements Runnable {
    public final int type;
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
                // This loop reposts itself every 5000 ms, and only while all three checks pass, so
                // it stops for good once the fragment is destroyed or detached.
                if (fragment.refreshHandler != null && !fragment.destroyed && fragment.isAdded()) {
                    // firstRun is cleared on the second tick, because counterB only counts while
                    // firstRun is set.
                    if (((GameBoosterHomeFragment) this.target).firstRun && ++((GameBoosterHomeFragment) this.target).counterB == 2) {
                        ((GameBoosterHomeFragment) this.target).firstRun = false;
                    }
                    // A RAM refresh and a ping are started only when no monitor run is in
                    // progress, so ticks never stack overlapping runs.
                    if (((GameBoosterHomeFragment) this.target).needsRamRefresh && ((GameBoosterHomeFragment) this.target).ramMonitor != null && !((GameBoosterHomeFragment) this.target).ramMonitor.running) {
                        ((GameBoosterHomeFragment) this.target).requestRamRefresh();
                        ((GameBoosterHomeFragment) this.target).executor.execute(new PingTask((GameBoosterHomeFragment) this.target, 1));
                    }
                    MemoryReader reader = ((GameBoosterHomeFragment) this.target).memoryInfoHolder;
                    if (reader != null) {
                        long totalBytes;
                        if (reader.context != null) {
                            ((ActivityManager) reader.activityManager).getMemoryInfo((ActivityManager.MemoryInfo) reader.memoryInfo);
                            totalBytes = ((ActivityManager.MemoryInfo) reader.memoryInfo).totalMem;
                        } else {
                            // A reader without a context reports 0 bytes, so the percentage below
                            // becomes 0 rather than failing.
                            totalBytes = 0;
                        }
                        MemoryReader reader2 = ((GameBoosterHomeFragment) this.target).memoryInfoHolder;
                        long availableBytes;
                        if (reader2.context != null) {
                            ((ActivityManager) reader2.activityManager).getMemoryInfo((ActivityManager.MemoryInfo) reader2.memoryInfo);
                            availableBytes = ((ActivityManager.MemoryInfo) reader2.memoryInfo).availMem;
                        } else {
                            availableBytes = 0;
                        }
                        long usedBytes = totalBytes - availableBytes;
                        long totalMb = totalBytes / 1048576;
                        MemoryReader reader3 = ((GameBoosterHomeFragment) this.target).memoryInfoHolder;
                        long availableMb;
                        if (reader3.context != null) {
                            ((ActivityManager) reader3.activityManager).getMemoryInfo((ActivityManager.MemoryInfo) reader3.memoryInfo);
                            availableMb = ((ActivityManager.MemoryInfo) reader3.memoryInfo).availMem / 1048576;
                        } else {
                            availableMb = 0;
                        }
                        int usedMb = (int) (totalMb - availableMb);
                        // This is one percent of total memory in MB, used as the divisor. For
                        // example, 8000 MB total gives 80, and 6000 MB used / 80 gives 75.
                        int percent = (int) (totalBytes / 1048576 / 100);
                        // Under 100 MB total, or with no context, the integer division gives 0;
                        // forcing 1 avoids division by zero.
                        if (percent == 0) {
                            percent = 1;
                        }
                        int ramPercent = usedMb / percent;
                        float motionTarget = (float) ramPercent;
                        // The animation and the text are only touched when the value changed, so
                        // an unchanged reading does not restart the animation.
                        if (((GameBoosterHomeFragment) this.target).ramProgressView.getCurrentValue() != motionTarget) {
                            ((GameBoosterHomeFragment) this.target).ramProgressView.setValueAnimated(motionTarget);
                        }
                        String ramPercentFormatted = String.valueOf(ramPercent);
                        if (!ramPercentFormatted.contentEquals(((GameBoosterHomeFragment) this.target).ramPercentText.getText())) {
                            ((GameBoosterHomeFragment) this.target).ramPercentText.setText(ramPercentFormatted);
                        }
                        ((GameBoosterHomeFragment) this.target).netRamText.setText(GameBoosterHomeFragment.formatBytes(usedBytes) + " / " + GameBoosterHomeFragment.formatBytes(totalBytes));
                    }
                    GameBoosterHomeFragment gameBoosterHomeFragment = (GameBoosterHomeFragment) this.target;
                    // counterA runs through a 12-tick cycle, about 60 s at 5 s per tick. Tick 1
                    // shows memory status, tick 4 battery, tick 8 ping, and tick 12 wraps to 0.
                    int i2 = gameBoosterHomeFragment.counterA + 1;
                    gameBoosterHomeFragment.counterA = i2;
                    if (i2 != 1) {
                        if (i2 != 4) {
                            if (i2 != 8) {
                                // On ticks other than 1, 4, 8 and 12 the switcher keeps its last
                                // text.
                                if (i2 == 12) {
                                    ((GameBoosterHomeFragment) this.target).counterA = 0;
                                }
                            } else if (((GameBoosterHomeFragment) this.target).unknownText.contains("N/C")) {
                                ((GameBoosterHomeFragment) this.target).notAvailableText = ((GameBoosterHomeFragment) this.target).getString(R.string.no_conn);
                                ((GameBoosterHomeFragment) this.target).statusRamTextSwitcher.setText(((GameBoosterHomeFragment) this.target).notAvailableText);
                            } else {
                                ((GameBoosterHomeFragment) this.target).notAvailableText = "Ping: " + ((GameBoosterHomeFragment) this.target).unknownText;
                                ((GameBoosterHomeFragment) this.target).statusRamTextSwitcher.setText(((GameBoosterHomeFragment) this.target).notAvailableText);
                            }
                        } else {
                            ((GameBoosterHomeFragment) this.target).notAvailableText = ((GameBoosterHomeFragment) this.target).getString(R.string.battery2) + ": " + ((GameBoosterHomeFragment) this.target).calculatingText;
                            ((GameBoosterHomeFragment) this.target).statusRamTextSwitcher.setText(((GameBoosterHomeFragment) this.target).notAvailableText);
                        }
                    } else {
                        if (((GameBoosterHomeFragment) this.target).memoryInfoHolder != null) {
                            long availableBytes2;
                            if (((GameBoosterHomeFragment) this.target).memoryInfoHolder.context != null) {
                                ((ActivityManager) ((GameBoosterHomeFragment) this.target).memoryInfoHolder.activityManager).getMemoryInfo((ActivityManager.MemoryInfo) ((GameBoosterHomeFragment) this.target).memoryInfoHolder.memoryInfo);
                                availableBytes2 = ((ActivityManager.MemoryInfo) ((GameBoosterHomeFragment) this.target).memoryInfoHolder.memoryInfo).availMem;
                            } else {
                                availableBytes2 = 0;
                            }
                            // Under 227 MB available the status reads "high", otherwise "normal".
                            // With no context, available is 0, so it always reads "high".
                            if (((double) availableBytes2) / 1048576.0d < 227.0d) {
                                ((GameBoosterHomeFragment) this.target).notAvailableText = ((GameBoosterHomeFragment) this.target).getString(R.string.status_text) + ": " + ((GameBoosterHomeFragment) this.target).getString(R.string.high);
                            } else {
                                ((GameBoosterHomeFragment) this.target).notAvailableText = ((GameBoosterHomeFragment) this.target).getString(R.string.status_text) + ": " + ((GameBoosterHomeFragment) this.target).getString(R.string.normal);
                            }
                        }
                        ((GameBoosterHomeFragment) this.target).statusRamTextSwitcher.setText(((GameBoosterHomeFragment) this.target).notAvailableText);
                    }
                    ((GameBoosterHomeFragment) this.target).refreshHandler.postDelayed(this, 5000);
                    return;
                }
                return;
            case 1:
                ScrollDriver scrollDriver = (ScrollDriver) this.target;
                TouchScrollView touchScrollView = scrollDriver.touchScrollView;
                ScrollAnimator scrollAnimator = scrollDriver.animator;
                // An inactive driver drops this frame and does not repost, which ends the scroll
                // loop.
                if (!scrollDriver.active) {
                    return;
                }
                // The first frame after a start resets timing and sets progress to the midpoint
                // before any delta is computed.
                if (scrollDriver.needsStart) {
                    scrollDriver.needsStart = false;
                    long animationTime = AnimationUtils.currentAnimationTimeMillis();
                    scrollAnimator.startTime = animationTime;
                    scrollAnimator.finishTime = -1;
                    scrollAnimator.lastTime = animationTime;
                    scrollAnimator.progress = 0.5f;
                }
                // After finishTime is set, scrolling continues for duration more ms and then
                // stops. A finishTime of -1 or 0 never stops it here.
                if (scrollAnimator.finishTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollAnimator.finishTime + scrollAnimator.duration) {
                    scrollDriver.active = false;
                    return;
                } else if (!scrollDriver.canScroll()) {
                    scrollDriver.active = false;
                    return;
                } else {
                    // One cancel event, sent once per start, ends any touch gesture the view was
                    // tracking so it does not fight the programmatic scroll.
                    if (scrollDriver.needsCancelTouch) {
                        scrollDriver.needsCancelTouch = false;
                        long now = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL. The event is recycled right after
                        // dispatch.
                        MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                        touchScrollView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // A lastTime of 0 means start timing was never set, so no delta can be
                    // derived.
                    if (scrollAnimator.lastTime != 0) {
                        long nextTime = AnimationUtils.currentAnimationTimeMillis();
                        float interpolated = scrollAnimator.getInterpolation(nextTime);
                        // The weight -4i²+4i is 0 at i=0 and i=1 and peaks at 1 when i=0.5. For
                        // example, i=0.5, 16 ms elapsed and scale 2 gives a delta of 32 px.
                        int delta = (int) (((float) (nextTime - scrollAnimator.lastTime)) * (((-4.0f * interpolated) * interpolated) + (4.0f * interpolated)) * scrollAnimator.scale);
                        scrollAnimator.lastTime = nextTime;
                        scrollDriver.scrollView.scrollListBy(delta);
                        WeakHashMap weakHashMap = ViewCache.cache;
                        // The driver reposts each animation frame until one of the stop checks
                        // above returns early.
                        touchScrollView.postOnAnimation(this);
                        return;
                    }
                    Logger2.log("Cannot compute scroll delta before calling start()");
                    return;
                }
            case 2:
                SheetHelper sheetHelper = (SheetHelper) this.target;
                // pending is cleared first so a new settle request can post again, even if this
                // run returns early.
                sheetHelper.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetHelper.sheet;
                SheetBehaviorHelper sheetBehaviorHelper = bottomSheetBehavior.Q;
                if (sheetBehaviorHelper != null && sheetBehaviorHelper.isSettling()) {
                    sheetHelper.settle(sheetHelper.view);
                    return;
                } else if (bottomSheetBehavior.P == 2) {
                    bottomSheetBehavior.M(sheetHelper.view);
                    return;
                } else {
                    return;
                }
            case 3:
                // endViewTransition must run before finish() so the child is detached when the
                // callback sees completion.
                TransitionHelper transitionHelper = (TransitionHelper) this.target;
                transitionHelper.container.endViewTransition(transitionHelper.child);
                transitionHelper.callback.finish();
                return;
            case 4:
                ListUtils.process((ArrayList) this.target, 4);
                return;
            case 5:
                DialogHelper dialogHelper = (DialogHelper) this.target;
                dialogHelper.dismissListener.onDismiss(dialogHelper.dialog);
                return;
            case 6:
                TouchScrollView scrollView = (TouchScrollView) this.target;
                scrollView.pendingPress = null;
                scrollView.drawableStateChanged();
                return;
            case 7:
                androidx.recyclerview.widget.d scroller = (androidx.recyclerview.widget.d) this.target;
                ValueAnimator horizontalAnimator = scroller.z;
                int state = scroller.A;
                // Only 1 and 2 proceed. With 1 the running animator is cancelled first, so it
                // restarts from the value where it stopped.
                if (state == 1) {
                    horizontalAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                scroller.A = 3;
                // Animates from the current value down to 0 over 500 ms.
                horizontalAnimator.setFloatValues((float) horizontalAnimator.getAnimatedValue(), 0.0f);
                horizontalAnimator.setDuration(500);
                horizontalAnimator.start();
                return;
            case 8:
                ForegroundFpsProvider provider = (ForegroundFpsProvider) this.target;
                Context context = provider.context;
                // Once running is false this run neither emits nor reposts, which ends polling.
                if (!provider.running.get()) {
                    return;
                }
                String pkg = provider.appPackage;
                // Without Shizuku access, status 4 is emitted and provider state is reset. The
                // poll still reposts below.
                if (!ShizukuClient.isServiceReady() || !ShizukuClient.hasUsageStatsPermission(context)) {
                    Log.w("ForegroundFps", "Shizuku is not ready");
                    provider.emit(new FpsSample(4, -1.0d));
                    provider.reset();
                } else {
                    // A pinned appPackage takes priority over the detected foreground package.
                    String target = pkg != null ? pkg : provider.findForegroundPackage();
                    // Own app or no detectable target emits status 2 rather than measuring itself.
                    if (target == null || target.equals(context.getPackageName())) {
                        provider.emit(new FpsSample(2, -1.0d));
                        provider.reset();
                    } else {
                        try {
                            provider.setTargetPackage(target);
                            Double fps = provider.getFps(target);
                            // If the pinned package yields no FPS, the current foreground app is
                            // tried instead, skipping this app and the pinned package. The target
                            // switches only if that reading succeeds.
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
                            // Any successful reading resets the consecutive-failure count to 0.
                            if (fps != null) {
                                provider.state = 0;
                                // Readings below 1 FPS are reported as status 2, not as a value.
                                if (fps.doubleValue() < 1.0d) {
                                    provider.emit(new FpsSample(2, -1.0d));
                                } else {
                                    double sample = fps.doubleValue();
                                    Double refreshRate = provider.unusedFps;
                                    // The display refresh rate is read once and cached in
                                    // unusedFps. A failed or non-positive read caches 0, which
                                    // disables the cap.
                                    if (refreshRate == null) {
                                        try {
                                            WindowManager windowManager = (WindowManager) context.getSystemService("window");
                                            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
                                            float displayRefreshRate = display != null ? display.getRefreshRate() : 0.0f;
                                            refreshRate = Double.valueOf(displayRefreshRate > 0.0f ? displayRefreshRate : 0.0d);
                                            provider.unusedFps = refreshRate;
                                        } catch (RuntimeException e) {
                                            refreshRate = Double.valueOf(0.0d);
                                            provider.unusedFps = refreshRate;
                                        }
                                    }
                                    if (refreshRate.doubleValue() > 0.0d) {
                                        // Samples are capped at 105% of the refresh rate. For
                                        // example, 60 Hz caps at 63.
                                        sample = Math.min(sample, refreshRate.doubleValue() * 1.05d);
                                    }
                                    ArrayDeque<Double> buffer = provider.samples;
                                    // Keeps at most the 3 newest samples for a moving average.
                                    if (buffer.size() >= 3) {
                                        buffer.removeFirst();
                                    }
                                    buffer.addLast(sample);
                                    double sum = 0.0d;
                                    for (Double value : buffer) {
                                        sum += value.doubleValue();
                                    }
                                    // For example, samples 58, 60 and 63 give 60.33. The buffer is
                                    // never empty here because a sample was just added.
                                    double smoothed = sum / buffer.size();
                                    provider.lastFps = smoothed;
                                    provider.emit(new FpsSample(1, smoothed));
                                }
                            } else {
                                // A missing reading counts as a failure. Below 3 consecutive
                                // failures status 2 is reported, and from 3 on status 3.
                                provider.state++;
                                provider.refreshLayerName(target);
                                if (provider.state >= 3) {
                                    provider.reportSample(3);
                                } else {
                                    provider.reportSample(2);
                                }
                            }
                        } catch (IOException e2) {
                            // I/O failures are counted the same way as missing readings.
                            Log.e("ForegroundFps", "SurfaceFlinger/gfxinfo query failed", e2);
                            provider.state++;
                            provider.refreshLayerName(target);
                            if (provider.state >= 3) {
                                provider.reportSample(3);
                            } else {
                                provider.reportSample(2);
                            }
                        }
                    }
                }
                // Polling repeats every 1200 ms, but only while a handler exists.
                Handler handler = provider.handler;
                if (handler != null) {
                    handler.postDelayed(this, 1200);
                    return;
                }
                return;
            case 9:
                FpsService fpsService = (FpsService) this.target;
                // Advanced or legacy mode stops this refresh loop without reposting.
                if (fpsService.advancedMode || fpsService.legacyTakt) {
                    return;
                }
                TextView textView = fpsService.textView;
                if (textView != null) {
                    textView.setText(fpsService.refreshRateText());
                    fpsService.updatePosition();
                    fpsService.applyTextStyle();
                    // The loop repeats every 1500 ms while textView is present. A null view ends
                    // it.
                    fpsService.handler.postDelayed(this, 1500);
                    return;
                }
                return;
            case 10:
                ((FrameHelper) this.target).refresh();
                return;
            case 11:
                ((FragmentManagerBase) this.target).setCommitEnabled(true);
                return;
            case 12:
                androidx.viewpager2.adapter.a adapter = (androidx.viewpager2.adapter.a) this.target;
                adapter.j = false;
                adapter.l();
                return;
            case 13:
                Connection connection = (Connection) this.target;
                // The pending binder becomes the previous one before opening, so pendingBinder is
                // empty when the open step runs.
                connection.previousBinder = connection.pendingBinder;
                connection.pendingBinder = null;
                ConnectionAction openAction = new ConnectionAction(connection, 1);
                connection.runStep(new ConnectionStepTask(connection, openAction, 2), "fireOpenConnection");
                return;
            case 14:
                Object newValue;
                // The value is taken and replaced under the lock, and e is called only after the
                // lock is released.
                synchronized (((androidx.lifecycle.b) this.target).a) {
                    newValue = ((androidx.lifecycle.b) this.target).f;
                    ((androidx.lifecycle.b) this.target).f = androidx.lifecycle.b.k;
                }
                ((androidx.lifecycle.b) this.target).e(newValue);
                return;
            case 15:
                TextView infoPanel = (TextView) this.target;
                // The panel is removed only when its parent is a FrameLayout. Under any other
                // parent it stays attached.
                if (infoPanel.getParent() instanceof FrameLayout) {
                    ((FrameLayout) infoPanel.getParent()).removeView(infoPanel);
                    return;
                }
                return;
            case 16:
                View infoPanel2 = ((ReflexDelayedTask) this.target).view;
                if (infoPanel2.getParent() instanceof FrameLayout) {
                    ((FrameLayout) infoPanel2.getParent()).removeView(infoPanel2);
                    return;
                }
                return;
            case 17:
                SearchView$SearchAutoComplete autoComplete = (SearchView$SearchAutoComplete) this.target;
                // The keyboard is requested once per set flag, and the flag is cleared after the
                // request.
                if (autoComplete.f) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    autoComplete.f = false;
                    return;
                }
                return;
            case 18:
                ((StaggeredGridLayoutManager) this.target).E0();
                return;
            case 19:
                // This loop drains the queue until poll returns null. Each poll happens under the
                // queue's monitor, and each task runs outside it.
                while (true) {
                    TaskQueue queue = (TaskQueue) this.target;
                    ScheduledTask task;
                    synchronized (queue) {
                        task = queue.poll();
                    }
                    if (task != null) {
                        TaskOwner owner = task.owner;
                        // Timing and trace calls happen only when FINE logging is enabled, so
                        // startTime stays -1 otherwise.
                        boolean logging = TaskQueue.logger.isLoggable(Level.FINE);
                        long startTime = -1;
                        if (logging) {
                            startTime = System.nanoTime();
                            TraceLog.trace(task, owner, "starting");
                        }
                        try {
                            queue.runTask(task);
                        } catch (Throwable e) {
                            // Hand the loop to another worker before the failure propagates
                            try {
                                ((ThreadPoolExecutor) queue.backend.executor).execute(this);
                                // The original throwable is rethrown after resubmission, so this
                                // worker ends with the failure while the loop continues elsewhere.
                                throw e;
                            } finally {
                                if (logging) {
                                    TraceLog.trace(task, owner, KindUtils.concat(TraceLog.toMillis(System.nanoTime() - startTime), "failed a run in "));
                                }
                            }
                        }
                        if (logging) {
                            TraceLog.trace(task, owner, KindUtils.concat(TraceLog.toMillis(System.nanoTime() - startTime), "finished run in "));
                        }
                    } else {
                        return;
                    }
                }
            case 20:
                View button = ((TextInputLayout) this.target).c.g;
                button.performClick();
                button.jumpDrawablesToCurrentState();
                return;
            case 21:
                ((Toolbar) this.target).u();
                return;
            case 22:
                MenuHost menuHost = (MenuHost) this.target;
                Window.Callback callback = menuHost.callback;
                Menu menu = menuHost.ensureMenu();
                // Item-change dispatch is suppressed during the rebuild, and the finally block
                // resumes it even if a callback throws.
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If either panel callback refuses, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, menu)) {
                        menu.clear();
                    } else if (!callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            case 23:
                ((SheetBehaviorHelper) this.target).setState(0);
                return;
            case 24:
                zaar callbackWrapper = (zaar) this.target;
                callbackWrapper.d.cancelAvailabilityErrorNotifications(callbackWrapper.c);
                return;
            case 25:
                ((zabk) this.target).a();
                return;
            case 26:
                NonGmsServiceBrokerClient client = (NonGmsServiceBrokerClient) this.target;
                client.i = false;
                client.h = null;
                client.b();
                client.e.onConnectionSuspended(1);
                return;
            case 27:
                ((zacm) this.target).g.zaa(new ConnectionResult(4));
                return;
            case 28:
                com.google.android.gms.common.api.internal.h apiHelper = (com.google.android.gms.common.api.internal.h) this.target;
                Lock lock = apiHelper.m;
                // The lock is held only for d(), and the finally block releases it even if d()
                // throws.
                lock.lock();
                try {
                    apiHelper.d();
                    return;
                } finally {
                    lock.unlock();
                }
            default:
                IOException timeoutException = new IOException("TIMEOUT");
                // trySetException returns false when the task already completed, so "No response"
                // is logged only when this timeout actually failed it.
                if (((TaskCompletionSource) this.target).trySetException(timeoutException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
        }
    }
}
