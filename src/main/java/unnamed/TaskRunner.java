package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebViewCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.ironsource.V9;
import com.ironsource.W8;
import com.ironsource.cg$b;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One Runnable dispatches on type. The target must be the class that the type casts to, otherwise
 * run() throws ClassCastException. Any type not listed falls to the default branch, which treats
 * the target as rw3.
 */
public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunner(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        Object taskTarget = this.target;
        Map snapshot = null;
        switch (taskType) {
            case 0:
                PingMonitor monitor = (PingMonitor) taskTarget;
                // This first ping sits outside the try, so its exception escapes run(). Errors
                // from later pings are swallowed. An interrupt during the sleep ends the loop, and
                // interval is in milliseconds.
                monitor.ping();
                while (monitor.running && !Thread.currentThread()
                        .isInterrupted()) {
                    try {
                        monitor.ping();
                    } catch (Exception pingError) {
                    }

                    try {
                        Thread.sleep(monitor.interval);
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                }

                return;
            case 1:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) taskTarget;
                androidx.lifecycle.a registry = tracker.registry;
                // ON_PAUSE goes out only when nothing is resumed. ON_STOP needs nothing started
                // and a pause already sent, so a stop never comes before its pause.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.e(LifecycleEvent.ON_PAUSE);
                }

                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.e(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                }

                return;
            case 2:
                ((PendingAction) taskTarget).perform();
                return;
            case 3:
                ReflexRushActivity reflexActivity = (ReflexRushActivity) taskTarget;
                int colorNeutral = ReflexRushActivity.colorNeutral;
                // The flag is cleared first so that a later request can be scheduled again.
                // Subscribed users and finishing or destroyed activities get no load.
                reflexActivity.adRequested = false;
                if (!reflexActivity.subscribed && !reflexActivity.isFinishing() && !reflexActivity.isDestroyed()) {
                    LevelPlayInterstitialAd reflexAd = reflexActivity.interstitialAd;
                    if (reflexAd == null) {
                        reflexActivity.loadInterstitialAd();
                    } else if (!reflexAd.isAdReady() && !reflexActivity.subscribed) {
                        if (reflexActivity.interstitialAd == null) {
                            reflexActivity.loadInterstitialAd();
                        } else if (!reflexActivity.isFinishing() && !reflexActivity.isDestroyed()) {
                            reflexActivity.interstitialAd.loadAd();
                        }
                    }
                }

                return;
            case 4:
                ScanActivity scanActivity = (ScanActivity) taskTarget;
                int defaultPerfLevel = ScanActivity.defaultPerfLevel;
                if (!scanActivity.isFinishing() && !scanActivity.isDestroyed()) {
                    if (scanActivity.interstitialAd == null) {
                        // The ad is created and loaded only once. Later runs do nothing while it
                        // exists.
                        scanActivity.interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        scanActivity.interstitialAd.setListener(new HttpFlagsResult(scanActivity, 7));
                        scanActivity.interstitialAd.loadAd();
                    }

                    return;
                }

                return;
            case 5:
                SdkProperties.e((InitializationListener) taskTarget);
                return;
            case 6:
                SessionNoDataActivity sessionActivity = (SessionNoDataActivity) taskTarget;
                if (!sessionActivity.isFinishing() && !sessionActivity.isDestroyed()) {
                    if (sessionActivity.bannerAdView == null) {
                        LevelPlayAdSize adSize = LevelPlayAdSize.MEDIUM_RECTANGLE;
                        LevelPlayBannerAdView.Config bannerConfig = (new LevelPlayBannerAdView.Config.Builder())
                                .setAdSize(adSize)
                                .setPlacementName("Banner No Data")
                                .build();
                        sessionActivity.bannerAdView = new LevelPlayBannerAdView(sessionActivity.getApplicationContext(), "YOUR_BANNER_AD_UNIT_ID", bannerConfig);
                        sessionActivity.bannerAdView.setBannerListener(new NoDataBannerListener(sessionActivity));
                        sessionActivity.bannerAdView.loadAd();
                    }

                    return;
                }

                return;
            case 7:
                MemoryReader reader = (MemoryReader) taskTarget;
                ArrayDeque queue = (ArrayDeque) reader.queue;
                // The queue is locked while it is read. Items are stored comma-joined with a
                // trailing comma, so "a","b" becomes "a,b," and an empty queue stores "".
                synchronized (queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) reader.preferences).edit();
                    StringBuilder builder = new StringBuilder();

                    for (String operation : (ArrayDeque<String>) reader.queue) {
                        builder.append(operation);
                        builder.append(",");
                    }

                    editor.putString("topic_operation_queue", builder.toString())
                            .apply();
                    return;
                }
            case 8:
                ((ServiceStateListener) taskTarget).update();
                return;
            case 9:
                SheetHelper sheetHelper = (SheetHelper) taskTarget;
                // Cleared first so that the next settle step can be posted again.
                sheetHelper.posted = false;
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) sheetHelper.behavior;
                SheetBehaviorHelper dragHelper = sheetBehavior.i;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sheetHelper.continueSettlingToState(sheetHelper.targetState);
                } else if (sheetBehavior.h == 2) {
                    sheetBehavior.x(sheetHelper.targetState);
                }

                return;
            case 10:
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) taskTarget;
                int[] layoutAttrs = SwipeRefreshLayout.K;
                refreshLayout.l();
                return;
            case 11:
                View detachedView = ((DetachableView) taskTarget).view;
                ViewParent parent = detachedView.getParent();
                // A view with no parent, or a non-ViewGroup parent, is left as it is.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(detachedView);
                }

                return;
            case 12:
                TextInputLayout inputLayout = (TextInputLayout) taskTarget;
                int defStyle = TextInputLayout.D0;
                inputLayout.e.requestLayout();
                return;
            case 13:
                UnityAdsImplementation.a((InternalLoadListener) taskTarget);
                return;
            case 14:
                UpgradeActivity upgradeActivity = (UpgradeActivity) ((HttpFlagsResult) taskTarget).owner;
                int defaultState = UpgradeActivity.DEFAULT_STATE;
                // Checking state is reset before the toast. Duration 1 is Toast.LENGTH_LONG.
                upgradeActivity.setPurchaseChecking(false);
                Toast.makeText(upgradeActivity, R.string.google_play_connection_failed, 1)
                        .show();
                return;
            case 15:
                TabMediator mediator = (TabMediator) taskTarget;
                ((AtomicReference) mediator.pendingWrite).set((Object) null);
                synchronized (mediator) {
                    if (((AtomicMarkableReference) mediator.keys).isMarked()) {
                        KeyValueStore store;
                        var current = store =
                                (KeyValueStore) ((AtomicMarkableReference) mediator.keys).getReference();
                        synchronized (store) {
                            // The copy is taken under both locks and the mark is cleared. The
                            // write itself runs outside the locks.
                            snapshot = Collections.unmodifiableMap(new HashMap(current.entries));
                        }

                        AtomicMarkableReference keysRef = (AtomicMarkableReference) mediator.keys;
                        keysRef.set((KeyValueStore) keysRef.getReference(), false);
                    }
                }

                // A null snapshot means nothing was marked, so nothing is written.
                if (snapshot != null) {
                    MetadataContext metadataContext = (MetadataContext) mediator.writer;
                    ((MetadataStore) metadataContext.store).writeKeys((String) metadataContext.identifier, snapshot, mediator.internal);
                }

                return;
            case 16:
                V9.b((InitListener) taskTarget);
                return;
            case 17:
                WebViewCompat.WebViewStartUpCallback startUpCallback = (WebViewCompat.WebViewStartUpCallback) taskTarget;
                Uri webViewUri = WebViewCompat.a;
                startUpCallback.onSuccess(new StartUpResultImpl(29));
                return;
            case 18:
                IntentRequest request = (IntentRequest) taskTarget;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                // trySetResult does not throw when the task has already completed.
                request.completionSource.trySetResult(null);
                return;
            case 19:
                EmojiMetadataRepo repo = (EmojiMetadataRepo) taskTarget;
                ((EventStore) repo.eventStore).post(new SwitchDispatcher(repo, 9));
                return;
            case 20:
                com.ironsource.cg.f((com.ironsource.cg) taskTarget);
                return;
            case 21:
                com.ironsource.cg.g((W8) taskTarget);
                return;
            case 22:
                cg$b.b((cg$b) taskTarget);
                return;
            case 23:
                com.ironsource.jc.Q((com.ironsource.jc) taskTarget);
                return;
            case 24:
                ads_mobile_sdk.ju2 scheduled = (ads_mobile_sdk.ju2) taskTarget;
                ads_mobile_sdk.rw3 delayedTask = (ads_mobile_sdk.rw3) scheduled.a.get();
                long delay = scheduled.e;
                // A positive delay reposts through type 29, which reaches the default branch and
                // calls a(). Zero or a negative delay runs a() at once.
                if (delay > 0) {
                    delayedTask.e.a(new TaskRunner(delayedTask, 29), delay);
                } else {
                    delayedTask.a();
                }

                return;
            case 25:
                ads_mobile_sdk.p32 container = (ads_mobile_sdk.p32) taskTarget;
                synchronized (container) {
                    if (!container.d.get()) {
                        Context viewContext = container.b.getContext();
                        if (viewContext != null) {
                            View spacer = container.e;
                            if (spacer == null) {
                                // A full-width, zero-height spacer is created once and reused. It
                                // is added only when it is not already a child of b.
                                FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(-1, 0);
                                spacer = new View(viewContext);
                                spacer.setLayoutParams(spacerParams);
                                container.e = spacer;
                            }

                            if (!container.b.equals(spacer.getParent())) {
                                container.b.addView(container.e);
                            }
                        }
                    }

                    return;
                }
            case 26:
                ((HttpURLConnection) taskTarget).disconnect();
                return;
            case 27:
                ((ads_mobile_sdk.qy3) taskTarget).d();
                return;
            case 28:
                ads_mobile_sdk.ra2 networkWatcher = (ads_mobile_sdk.ra2) taskTarget;
                DefaultNetworkCallback networkCallback = new DefaultNetworkCallback(networkWatcher, 2);

                try {
                    Object systemService = networkWatcher.a.getSystemService("connectivity");
                    // A missing service is thrown as an exception so that the catch below swallows
                    // it together with any registration failure.
                    if (systemService == null) {
                        throw new NullPointerException();
                    }

                    ((ConnectivityManager) systemService).registerDefaultNetworkCallback(networkCallback);
                    return;
                } catch (Throwable registrationError) {
                    return;
                }
            default:
                ((ads_mobile_sdk.rw3) taskTarget).a();
        }
    }
}
