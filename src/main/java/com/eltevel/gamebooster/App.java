/*
 * Holds the process-wide App instance and gates work that must run on the main thread behind ad
 * mediation setup and user consent. runWhenReady posts a runnable at once when initDone is set,
 * and otherwise queues it in pendingActions, with duplicates skipped. It can also call
 * initMediation, which starts LevelPlay at most once under the object lock and only when consent
 * is given and mediation is ready. The volatile flags are shared between these methods and
 * showConsentIfNeeded, which brings up ConsentHostActivity over the current activity.
 */
package com.eltevel.gamebooster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.eltevel.gamebooster.ui.consent.ConsentHostActivity;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.AdsInitListener;
import unnamed.DispatchTask;
import unnamed.FpsPrefs;
import unnamed.GameStatsDatabase;
import unnamed.MediationManager;
import unnamed.PendingAction;

public class App extends Application {

    public static App instance;

    public static GameStatsDatabase sdkHolder;

    /**
     * Synchronized so concurrent callers share one GameStatsDatabase. It needs instance, which
     * onCreate sets, so a call made before onCreate throws IllegalStateException instead of
     * building the holder from a null context.
     */
    public static synchronized GameStatsDatabase getSdkHolder() {
        if (sdkHolder == null) {
            if (instance == null) {
                throw new IllegalStateException("App instance is not initialized");
            }
            sdkHolder = new GameStatsDatabase(instance.getApplicationContext(), 0);
        }
        return sdkHolder;
    }

    public static boolean isActivityAlive(Activity act) {
        return act != null && !act.isFinishing() && !act.isDestroyed();
    }

    /**
     * 在主线程上执行代码块。
     * 如果广告初始化尚未完成，将排队等待。
     *
     * @param activity 目标 Activity，为 null 或已结束时直接返回
     */
    public final void runWhenReady(final Activity activity, final Runnable runnable) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // Once initialization is done, the runnable is posted to mainHandler, so it runs on the
        // main thread even when called from another thread.
        if (initDone) {
            mainHandler.post(new DispatchTask(this, activity, runnable));
        } else {
            // With consent given but mediation not ready, the runnable is dropped, not queued. It
            // is queued only while consent is missing, or while mediation is ready but
            // initialization is unfinished.
            if (consentGiven && !mediationReady) {
                return;
            }
            synchronized (pendingActions) {
                // Entries match on the identity of both the activity and the runnable, so
                // repeating the same call queues it only once.
                for (PendingAction item : pendingActions) {
                    if (item.activityRef.get() == activity && item.runnable == runnable) return;
                }
                pendingActions.add(new PendingAction(activity, runnable));
            }
            // Consent and readiness are both present but no init has started yet, so this starts
            // initMediation, which checks every flag again under its own lock.
            if (consentGiven && mediationReady && !initStarted && !initDone) {
                initMediation();
            }
        }
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<PendingAction> pendingActions = new ArrayList<>();

    /**
     * Volatile because runWhenReady and showConsentIfNeeded read these flags without holding a
     * lock.
     */
    public volatile boolean initStarted = false;
    public volatile boolean initDone = false;
    public volatile boolean consentPending = false;
    public volatile boolean consentGiven = false;
    public volatile boolean appInForeground = false;
    public volatile boolean mediationReady = false;
    /**
     * Held weakly so the application object does not keep a finished activity in memory.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first so that getSdkHolder and the other static users work from any later callback.
        instance = this;
        FpsPrefs prefs = new FpsPrefs(getApplicationContext(), 13);
        this.mediationManager = new MediationManager(prefs);
        registerActivityLifecycleCallbacks(new ActivityTracker(this, 0));
    }

    public MediationManager mediationManager;

    @Override
    public final void onTerminate() {
        clearPendingActions();
        // Nulled after closing so that a later getSdkHolder call builds a new holder instead of
        // returning the closed one.
        if (sdkHolder != null) { sdkHolder.close(); sdkHolder = null; }
        super.onTerminate();
    }

    // ====================== 同意流程 ======================

    public final void clearPendingActions() {
        synchronized (pendingActions) {
            pendingActions.clear();
        }
    }

    public final void showConsentIfNeeded() {
        if (!appInForeground || consentGiven) return;
        Activity act = currentActivity.get();
        // The flags are volatile and may have changed, so they are checked again after reading the
        // activity. Nothing starts if consent is already given or the app is in the background.
        if (!isActivityAlive(act) || !appInForeground || consentGiven) return;
        if (!isActivityAlive(act)) return;
        // Returning here keeps the consent screen from launching a second copy on top of itself.
        if (act instanceof ConsentHostActivity) return;

        Intent intent = new Intent(act, ConsentHostActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT reuse an existing consent activity instead of stacking a
        // new one. Together with overridePendingTransition(0, 0) below, no transition animation
        // plays.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Any failure to start the activity is swallowed, so the call then does nothing.
        try {
            act.startActivity(intent);
            act.overridePendingTransition(0, 0);
        } catch (Exception ignored) {}
    }

    /** 初始化广告 SDK。如果已经初始化，跳过。 */
    public final synchronized void initMediation() {
        if (initDone) return;
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        prefs.edit();
        // With KEY_SUBS true the SDK is not initialized and every queued runnable is discarded, so
        // none of them will run.
        if (prefs.getBoolean("KEY_SUBS", false)) {
            clearPendingActions();
            return;
        }
        if (!consentGiven || !mediationReady) return;
        if (initStarted) return;
        // Set under the method lock before LevelPlay.init, so concurrent callers cannot both start
        // init.
        initStarted = true;

        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build();
        LevelPlay.init(getApplicationContext(), initRequest, new AdsInitListener(this));
    }
}
