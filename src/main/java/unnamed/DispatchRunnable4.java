package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.animation.LinearInterpolator;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.slider.Slider;
import com.ironsource.Fe;
import com.ironsource.Ge;
import com.ironsource.Ue;
import com.ironsource.adapters.admob.banner.AdMobBannerAdapter;
import com.ironsource.adapters.admob.nativead.AdMobNativeAdAdapter;
import com.ironsource.mediationsdk.adquality.AdQualityBridge;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * One runnable class for many unrelated posted tasks. kind picks the branch in run(), and target
 * must be of the type that branch casts it to, or a ClassCastException is thrown. Any kind not
 * listed, including negatives, falls into the permission-screen branch.
 */
public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable4(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Fetches the emoji font, builds the metadata repository and reports the result to the loader's callback.
    private void loadEmojiMetadata() {
        EmojiFontLoader loader = (EmojiFontLoader) this.target;
        // A loader whose callback is already cleared is skipped before any font fetch is done.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            // Any throwable from here on, including the non-OK result check below, goes to
            // onFailed instead of escaping the runnable.
            FontInfo fontInfo = loader.fetchFont();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadataRepo repo;
            try {
                // The trace sections are nested. Each endSection sits in a finally, so begin and
                // end stay paired even when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontInfo[] fonts = new FontInfo[]{fontInfo};
                Trace.beginSection(TraceLabels.shorten("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = TypefaceCompatHelper.impl.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = Analytics.mapFontFile(loader.context, fontInfo.uri);
                // Both the mapped file and the typeface are required. A missing one is reported as
                // a failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new EmojiMetadataRepo(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font loaded. cleanUp runs on both the success and the failure path.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(repo);
                }
            }
            loader.cleanUp();
        } catch (Throwable e) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        int action = this.kind;
        switch (action) {
            case 0: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    Handler recreatorHandler = ActivityRecreator.handler;
                    Method recreateMethod = ActivityRecreator.recreateMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and later use the platform recreate directly. So do 26 and 27 when
                    // the reflected relaunch method is missing.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    if ((sdkInt == 26 || sdkInt == 27) && recreateMethod == null) {
                        activity.recreate();
                        return;
                    }
                    // The reflective path needs at least one of the two stop methods.
                    if (ActivityRecreator.stopMethod == null && ActivityRecreator.legacyStopMethod == null) {
                        activity.recreate();
                        return;
                    }
                    try {
                        // The reflected token and thread must both be present, otherwise this
                        // falls back to recreate().
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if (token == null) {
                            activity.recreate();
                            return;
                        }
                        Object activityThread = ActivityRecreator.threadField.get(activity);
                        if (activityThread == null) {
                            activity.recreate();
                            return;
                        }
                        Application application = activity.getApplication();
                        // The callbacks are registered before relaunching. The kind-2 Action is
                        // posted before the relaunch call and the kind-3 Action in the finally
                        // after it, so the handler runs them in that order.
                        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                        application.registerActivityLifecycleCallbacks(callbacks);
                        recreatorHandler.post(new Action(2, callbacks, token));
                        try {
                            // Only API 26 and 27 invoke the reflected method, with the token and
                            // fixed null, 0 and false arguments. Other levels that reach here
                            // still call recreate(), with the callbacks in place.
                            boolean useRelaunchMethod = (sdkInt == 26 || sdkInt == 27);
                            if (useRelaunchMethod) {
                                Integer num0 = 0;
                                Boolean bool = Boolean.FALSE;
                                recreateMethod.invoke(activityThread, token, null, null, num0, bool, null, null, bool, bool);
                            } else {
                                activity.recreate();
                            }
                            return;
                        } finally {
                            recreatorHandler.post(new Action(3, application, callbacks));
                        }
                    } catch (Throwable ignored) {
                    }
                    // Any reflection failure, including one thrown by invoke, ends in a plain
                    // recreate(). If it happened after registration, the finally has already
                    // queued the kind-3 Action.
                    activity.recreate();
                }
                return;
            }
            case 1:
                AdMobBannerAdapter.b((AdMobBannerAdapter) this.target);
                return;
            case 2:
                AdMobNativeAdAdapter.a((AdMobNativeAdAdapter) this.target);
                return;
            case 3:
                AdQualityBridge.a((AdQualityBridge) this.target);
                return;
            case 4: {
                PingMonitor pingMonitor = (PingMonitor) this.target;
                // The work is skipped when the activity was collected, is finishing, or the scan
                // was cancelled. The result is still posted, as null.
                AddGameActivity addGameActivity = (AddGameActivity) ((WeakReference) pingMonitor.activityRef).get();
                List<AppInfoEntry> currentList = null;
                if (addGameActivity != null && !addGameActivity.isFinishing() && !pingMonitor.cancelled) {
                    ArrayList<String> selectedPackages = new ArrayList<>();
                    currentList = new ArrayList<>();
                    PackageManager packageManager = addGameActivity.getPackageManager();
                    try {
                        // Already-saved package names mark entries as selected. If the query
                        // fails, the error is reported and the scan goes on with nothing selected.
                        SQLiteDatabase readableDatabase = addGameActivity.gameRepository.getReadableDatabase();
                        Cursor cursorQuery = readableDatabase.query("game_or_app_table_2", PingMonitor.PROJECTION, null, null, null, null, null);
                        try {
                            // A missing PACKAGE_NAME column gives no selected packages rather than
                            // an error.
                            int columnIndex = cursorQuery.getColumnIndex("PACKAGE_NAME");
                            if (columnIndex >= 0) {
                                while (cursorQuery.moveToNext()) {
                                    selectedPackages.add(cursorQuery.getString(columnIndex));
                                }
                            }
                        } catch (Throwable th) {
                            // The cursor is closed on both paths. A close failure is attached to
                            // the original error as suppressed.
                            if (cursorQuery != null) {
                                try {
                                    cursorQuery.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        cursorQuery.close();
                    } catch (Exception e) {
                        if (Analytics.crashReportingEnabled) {
                            CrashReporterCore core = CrashReporter.getInstance().core;
                            Map customKeys = Collections.EMPTY_MAP;
                            ((WorkerQueue) core.workers.common).submit(new CallbackRunnable(core, e));
                        }
                    }
                    // Cancellation is checked again after the database read and before each entry.
                    // A cancelled scan posts null, never a partial list.
                    if (pingMonitor.cancelled) {
                        currentList = null;
                    } else {
                        Intent intent = new Intent("android.intent.action.MAIN", null);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(intent, 131072);
                        // total is set before the loop so the progress posts can be read against
                        // it.
                        pingMonitor.total = launcherActivities.size();
                        for (int index = 0; index < launcherActivities.size(); index++) {
                            if (pingMonitor.cancelled || Thread.currentThread().isInterrupted()) {
                                currentList = null;
                                break;
                            }
                            // Progress is posted on entries 0, 10, 20 and so on, one message per
                            // ten apps. With 25 apps that makes three posts.
                            if (index % 10 == 0) {
                                ((Handler) pingMonitor.handler).post(new DispatchRunnable(index, 0, pingMonitor));
                            }
                            ResolveInfo resolveInfo = launcherActivities.get(index);
                            try {
                                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                                // Packages whose name contains this app's package are left out. A
                                // null label falls back to the package name.
                                if (!packageName.contains("com.eltevel.gamebooster")) {
                                    CharSequence loadedLabel = resolveInfo.loadLabel(packageManager);
                                    String label = loadedLabel != null ? loadedLabel.toString() : packageName;
                                    AppInfoEntry appInfoEntry = new AppInfoEntry();
                                    appInfoEntry.label = label;
                                    appInfoEntry.packageName = packageName;
                                    appInfoEntry.selected = selectedPackages.contains(packageName);
                                    currentList.add(appInfoEntry);
                                }
                            } catch (Exception e) {
                                // A failing entry is reported and skipped, and the scan continues.
                                if (Analytics.crashReportingEnabled) {
                                    CrashReporterCore core = CrashReporter.getInstance().core;
                                    Map customKeys = Collections.EMPTY_MAP;
                                    ((WorkerQueue) core.workers.common).submit(new CallbackRunnable(core, e));
                                }
                            }
                        }
                        if (currentList != null) {
                            // Sorted case-insensitively on the string from KeyExtractor(0), so
                            // "apple" comes before "Banana".
                            currentList.sort(Comparator.comparing(new KeyExtractor(0), String.CASE_INSENSITIVE_ORDER));
                        }
                    }
                }
                ((Handler) pingMonitor.handler).post(new CallbackRunnable(3, pingMonitor, currentList));
                return;
            }
            case 5: {
                FrameScheduler frameScheduler = (FrameScheduler) ((FrameScheduler) this.target).holder.scheduler;
                long frameTime = SystemClock.uptimeMillis();
                ArrayList items = frameScheduler.items;
                long now = SystemClock.uptimeMillis();
                for (int index = 0; index < items.size(); index++) {
                    SpringAnimator animator = (SpringAnimator) items.get(index);
                    // Finished animators leave null slots. They are skipped here and removed after
                    // the loop.
                    if (animator == null) {
                        continue;
                    }
                    SimpleMap timestamps = frameScheduler.timestamps;
                    Long delayUntil = (Long) timestamps.get(animator);
                    if (delayUntil != null) {
                        // An animator stays delayed while its stored time is at or after now. Once
                        // that time has passed, the entry is dropped and the animator updates this
                        // frame.
                        if (delayUntil >= now) {
                            continue;
                        }
                        timestamps.remove(animator);
                    }
                    long lastUpdate = animator.lastUpdateMillis;
                    // A zero lastUpdateMillis marks the first frame. Only the time is recorded and
                    // the current position published, with no physics step.
                    if (lastUpdate == 0L) {
                        animator.lastUpdateMillis = frameTime;
                        animator.notifyUpdate(animator.position);
                    } else {
                        animator.lastUpdateMillis = frameTime;
                        float durationScale = SpringAnimator.scheduler().durationScale;
                        // Elapsed time is divided by the duration scale, so 16 ms at scale 0.5
                        // gives 32 ms. A zero scale turns the step into Integer.MAX_VALUE ms.
                        long deltaT = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastUpdate) / durationScale);
                        boolean endRequested = animator.endRequested;
                        float pendingPosition = animator.pendingFinalPosition;
                        boolean finished;
                        // An end request applies any pending target first, then snaps to the final
                        // position and stops with zero velocity.
                        if (endRequested) {
                            if (pendingPosition != Float.MAX_VALUE) {
                                animator.force.finalPosition = pendingPosition;
                                animator.pendingFinalPosition = Float.MAX_VALUE;
                            }
                            animator.position = (float) animator.force.finalPosition;
                            animator.velocity = 0.0F;
                            animator.endRequested = false;
                            finished = true;
                        } else {
                            SpringParams force = animator.force;
                            float startPosition = animator.position;
                            float startVelocity = animator.velocity;
                            float value;
                            if (pendingPosition != Float.MAX_VALUE) {
                                // Advance half the step with the old target, then switch to the pending target.
                                long halfDelta = deltaT / 2L;
                                SpringState firstHalf = force.update(startPosition, startVelocity, halfDelta);
                                SpringParams updatedForce = animator.force;
                                updatedForce.finalPosition = animator.pendingFinalPosition;
                                animator.pendingFinalPosition = Float.MAX_VALUE;
                                // The second half starts from the first half's value and velocity.
                                // A 16 ms step becomes two 8 ms steps.
                                SpringState secondHalf = updatedForce.update(firstHalf.value, firstHalf.velocity, halfDelta);
                                value = secondHalf.value;
                                animator.position = value;
                                animator.velocity = secondHalf.velocity;
                            } else {
                                SpringState state = force.update(startPosition, startVelocity, deltaT);
                                value = state.value;
                                animator.position = value;
                                animator.velocity = state.velocity;
                            }
                            // Position is kept within the finite float range, so listeners never
                            // receive an infinity.
                            animator.position = Math.max(value, -3.4028235E38F);
                            animator.position = Math.min(animator.position, Float.MAX_VALUE);
                            float position = animator.position;
                            float velocity = animator.velocity;
                            SpringParams spring = animator.force;
                            // The spring counts as settled only when both speed and distance to
                            // the target are under their thresholds. The position then snaps
                            // exactly to the target.
                            if (!(Math.abs(velocity) < spring.velocityThreshold)
                                    || !(Math.abs(position - (float) spring.finalPosition) < spring.valueThreshold)) {
                                finished = false;
                            } else {
                                animator.position = (float) animator.force.finalPosition;
                                animator.velocity = 0.0F;
                                finished = true;
                            }
                        }
                        animator.position = Math.min(animator.position, Float.MAX_VALUE);
                        animator.position = Math.max(animator.position, -3.4028235E38F);
                        animator.notifyUpdate(animator.position);
                        if (finished) {
                            ArrayList endListeners = animator.endListeners;
                            animator.running = false;
                            FrameScheduler scheduler = SpringAnimator.scheduler();
                            // The slot is set to null rather than removed, because the outer loop
                            // is still walking items by index. A removal would shift the next
                            // animator past the loop.
                            scheduler.timestamps.remove(animator);
                            ArrayList schedulerItems = scheduler.items;
                            int itemIndex = schedulerItems.indexOf(animator);
                            if (itemIndex >= 0) {
                                schedulerItems.set(itemIndex, null);
                                scheduler.needsCleanup = true;
                            }
                            // Resetting lastUpdateMillis makes a restart begin with a first-frame
                            // pass again.
                            animator.lastUpdateMillis = 0L;
                            animator.startValueSet = false;
                            // Null listeners are skipped here and pruned afterwards. The pruning
                            // walks backwards so removals do not shift entries not yet visited.
                            for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                if (endListeners.get(listenerIndex) != null) {
                                    com.google.android.material.progressindicator.a indicator = ((IndicatorEndListener) endListeners.get(listenerIndex)).indicator;
                                    // Acts only when the drawable level is 10000, the top of the
                                    // Drawable level range.
                                    if (indicator.getProgressDrawable() != null
                                            && indicator.getProgressDrawable().getLevel() == 10000) {
                                        HideRunnable hideRunnable = indicator.m;
                                        // Visibility 0 is View.VISIBLE. When not visible, the l
                                        // callback is removed. When shown, the hide waits until
                                        // minDuration has passed since indicator.f: shown at 1000
                                        // with minDuration 500, a call at 1200 posts the hide 300
                                        // ms later.
                                        if (indicator.getVisibility() != 0) {
                                            indicator.removeCallbacks(indicator.l);
                                        } else {
                                            indicator.removeCallbacks(hideRunnable);
                                            long elapsed = SystemClock.uptimeMillis() - indicator.f;
                                            long minDuration = indicator.e;
                                            if (elapsed >= minDuration) {
                                                hideRunnable.run();
                                            } else {
                                                indicator.postDelayed(hideRunnable, minDuration - elapsed);
                                            }
                                        }
                                    }
                                }
                            }
                            for (int listenerIndex = endListeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                                if (endListeners.get(listenerIndex) == null) {
                                    endListeners.remove(listenerIndex);
                                }
                            }
                        }
                    }
                }
                // Nulls are removed backwards so the indices of unvisited entries stay valid.
                if (frameScheduler.needsCleanup) {
                    for (int size = items.size() - 1; size >= 0; size--) {
                        if (items.get(size) == null) {
                            items.remove(size);
                        }
                    }
                    // The cleaner runs only on API 33 and later, and only once no items remain.
                    if (items.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        frameScheduler.cleaner.cleanup();
                    }
                    frameScheduler.needsCleanup = false;
                }
                // The next frame is requested only while items remain, so the loop stops by itself
                // once all are done.
                if (items.size() > 0) {
                    ChoreographerHolder choreographerHolder = frameScheduler.profiles;
                    DispatchRunnable4 frameTarget = frameScheduler.frameTarget;
                    ((Choreographer) choreographerHolder.choreographer).postFrameCallback(new FrameCallbackAdapter(frameTarget, 0));
                }
                return;
            }
            case 6: {
                App app = (App) this.target;
                App app2 = App.instance;
                // The queue is copied and cleared under its lock so the actions run outside it.
                // Actions added meanwhile wait for the next pass.
                List<PendingAction> pendingCopy = new ArrayList<>();
                synchronized (app.pendingActions) {
                    pendingCopy.addAll(app.pendingActions);
                    app.pendingActions.clear();
                }
                for (PendingAction pendingAction : pendingCopy) {
                    // Actions whose activity is gone are dropped. One throwing action does not
                    // stop the rest.
                    if (App.isActivityAlive((Activity) pendingAction.activityRef.get())) {
                        try {
                            pendingAction.action.run();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 7:
                ((Slider) this.target).setActiveThumbIndex(-1);
                ((Slider) this.target).invalidate();
                return;
            case 8:
                ((CarouselLayoutManager) this.target).p0();
                return;
            case 9: {
                CheckFragment checkFragment = (CheckFragment) this.target;
                // Updated only while attached, since getString needs the fragment's context.
                // Visibility 4 is View.INVISIBLE, which keeps the text's layout space.
                if (checkFragment.isAdded()) {
                    checkFragment.currentOperationTitle.setText(R.string.gfx_label_analysis_failed);
                    checkFragment.currentOperationSubtitle.setText(R.string.gfx_label_try_again_short);
                    checkFragment.setHeader(checkFragment.getString(R.string.gfx_label_analysis_result), checkFragment.getString(R.string.gfx_label_failed));
                    checkFragment.deviceOkText.setVisibility(4);
                    return;
                }
                return;
            }
            case 10:
                ((ExpandableController) this.target).setExpanded(true);
                return;
            case 11: {
                PendingCallback pendingCallback = (PendingCallback) this.target;
                Runnable runnable = pendingCallback.pending;
                if (runnable != null) {
                    // The pending runnable runs at most once. It is cleared only after it returns,
                    // so if it throws it stays set.
                    runnable.run();
                    pendingCallback.pending = null;
                    return;
                }
                return;
            }
            case 12:
                ListHelper.refresh((ListHelper) this.target);
                return;
            case 13: {
                DropdownWatcher dropdownWatcher = (DropdownWatcher) this.target;
                boolean popupShowing = dropdownWatcher.dropdown.isPopupShowing();
                // The callback runs before popupShowing is updated, so it can still compare
                // against the previous state.
                dropdownWatcher.onPopupStateChanged(popupShowing);
                dropdownWatcher.popupShowing = popupShowing;
                return;
            }
            case 14:
                Fe.d((Fe) this.target);
                return;
            case 15:
                loadEmojiMetadata();
                return;
            case 16: {
                GameProfileActivity gameProfileActivity = (GameProfileActivity) this.target;
                int deleted = 0;
                try {
                    // deleted becomes 1 only when both deletes finish without an exception. The UI
                    // is told either way.
                    SQLiteDatabase writableDatabase = gameProfileActivity.dbHelper.getWritableDatabase();
                    String[] sessionArgs = {gameProfileActivity.packageName};
                    writableDatabase.delete("GAME_SESSION_HISTORY", "PACKAGE_NAME = ?", sessionArgs);
                    writableDatabase.delete("GAME_PROFILE_SUMMARY", "PACKAGE_NAME = ?", new String[]{gameProfileActivity.packageName});
                    deleted = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gameProfileActivity.runOnUiThread(new UiResultRunnable(gameProfileActivity, deleted != 0, 1));
                return;
            }
            case 17: {
                ConfettiAnimator confettiAnimator = (ConfettiAnimator) this.target;
                // Runs only on an attached label. The gradient is 240 px wide and the animator
                // runs from -240 to textWidth + 240, so each sweep starts and ends clear of the
                // text. With 300 px of text the range is -240 to 540 over 4 s, repeating forever.
                if (confettiAnimator.label != null && confettiAnimator.label.isAttachedToWindow()) {
                    float textWidth = confettiAnimator.label.getPaint().measureText(confettiAnimator.label.getText().toString());
                    confettiAnimator.gradient = new LinearGradient(0.0f, 0.0f, 240.0f, 0.0f, new int[]{-1, -1862270977, -1}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
                    confettiAnimator.label.getPaint().setShader(confettiAnimator.gradient);
                    ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(-240.0f, textWidth + 240.0f);
                    confettiAnimator.fallAnimator = valueAnimatorOfFloat;
                    valueAnimatorOfFloat.setDuration(4000L);
                    confettiAnimator.fallAnimator.setRepeatCount(-1);
                    confettiAnimator.fallAnimator.setInterpolator(new LinearInterpolator());
                    confettiAnimator.fallAnimator.addUpdateListener(new SpinUpdateListener(confettiAnimator, 1));
                    confettiAnimator.fallAnimator.start();
                    return;
                }
                return;
            }
            case 18:
                Ge.h((com.ironsource.xe) this.target);
                return;
            case 19:
                Ge.g((IronSourceError) this.target);
                return;
            case 20:
                Ge.i((Ue) this.target);
                return;
            case 21:
                ((Counter) this.target).count++;
                return;
            case 22: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                CronetTrace.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback");
                // The trace section is ended even when the callback throws. A failure while ending
                // it is added to the original as suppressed.
                try {
                    taskRunnable.run();
                } catch (Throwable th) {
                    try {
                        Trace.endSection();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                Trace.endSection();
                return;
            }
            case 23: {
                ConnectionTask connectionTask = (ConnectionTask) this.target;
                try {
                    // RuntimeExceptions from building or pushing the payload are dropped.
                    Connection connection = connectionTask.connection;
                    connection.sink.push(connection.connectionId, connectionTask.buildPayload());
                    return;
                } catch (RuntimeException ignored) {
                    return;
                }
            }
            case 24: {
                SerialExecutorWorker serialExecutorWorker = (SerialExecutorWorker) this.target;
                Runnable next;
                // scheduled marks a drain in progress, and a run while it is set returns at once.
                // The flag is cleared whenever the queue is found empty.
                synchronized (serialExecutorWorker.queue) {
                    if (serialExecutorWorker.scheduled) {
                        return;
                    }
                    next = (Runnable) serialExecutorWorker.queue.pollFirst();
                    serialExecutorWorker.scheduled = next != null;
                }
                while (next != null) {
                    try {
                        next.run();
                    } catch (Throwable th) {
                        // If a task throws, the flag is cleared and drainTask is resubmitted so
                        // the rest of the queue still runs. The error is then rethrown, and a
                        // rejected resubmit is ignored.
                        synchronized (serialExecutorWorker.queue) {
                            serialExecutorWorker.scheduled = false;
                            try {
                                serialExecutorWorker.executor.execute(serialExecutorWorker.drainTask);
                            } catch (RejectedExecutionException ignored) {
                            }
                        }
                        throw th;
                    }
                    synchronized (serialExecutorWorker.queue) {
                        next = (Runnable) serialExecutorWorker.queue.pollFirst();
                        serialExecutorWorker.scheduled = next != null;
                    }
                }
                return;
            }
            case 25:
                LevelPlayNativeAd.c((LevelPlayNativeAd) this.target);
                return;
            case 26: {
                OptionalTarget optionalTarget = (OptionalTarget) this.target;
                // A null target is a no-op.
                if (optionalTarget != null) {
                    optionalTarget.apply(null);
                    return;
                }
                return;
            }
            case 27:
                ((MainActivity) ((ActivityHolder) this.target).activity).selectedTab = 0;
                return;
            case 28: {
                MaterialButton materialButton = (MaterialButton) this.target;
                int[] iArr = MaterialButton.N;
                materialButton.q();
                return;
            }
            default: {
                PermissionManagerActivity permissionManagerActivity = (PermissionManagerActivity) this.target;
                int defaultStep = PermissionManagerActivity.DEFAULT_STEP_VALUE;
                // Nothing happens while the activity is finishing or when pendingStep is 0. Step 1
                // checks the overlay permission, and any other step checks usage-stats access.
                if (!permissionManagerActivity.isFinishing()) {
                    int pendingStep = permissionManagerActivity.pendingStep;
                    if (pendingStep != 0) {
                        if ((pendingStep != 1 || !Settings.canDrawOverlays(permissionManagerActivity)) && (pendingStep == 1 || !PermissionManagerActivity.hasUsageStatsAccess(permissionManagerActivity))) {
                            // Still not granted, so only that step's attempt counter grows.
                            if (pendingStep == 1) {
                                permissionManagerActivity.overlayAttempts++;
                            } else {
                                permissionManagerActivity.usageAttempts++;
                            }
                        } else {
                            if (pendingStep == 1) {
                                Analytics.logEvent("permission_overlay_granted", "permission_manager", "user");
                            } else {
                                Analytics.logEvent("permission_usage_granted", "permission_manager", "user");
                            }
                            // The overall grant event is logged only when both permissions are now
                            // held.
                            if (Settings.canDrawOverlays(permissionManagerActivity) && PermissionManagerActivity.hasUsageStatsAccess(permissionManagerActivity)) {
                                Analytics.logEvent("permission_granted", "permission_manager", "user");
                            }
                        }
                        // Granted or not, the wait ends and the step UI is refreshed.
                        permissionManagerActivity.waitingSettings = false;
                        permissionManagerActivity.pendingStep = 0;
                        permissionManagerActivity.updateStepUi();
                        return;
                    }
                }
                return;
            }
        }
    }
}
