package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.IBinder;
import android.widget.LinearLayout;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.ironsource.R9;
import com.ironsource.Y8;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.eltevel.gamebooster.service.PingService;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of many actions chosen by taskType. The types of first and second depend on that value,
 * and a wrong pairing fails with ClassCastException in run.
 */
public final class DeferredTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;

    public DeferredTask(int i, Object first, Object second) {
        this.taskType = i;
        this.first = first;
        this.second = second;
    }

    /**
     * Always type 11. The context is not kept, only the binder and the callback.
     */
    public DeferredTask(IBinder binder, Context context, Runnable callback) {
        this.taskType = 11;
        this.first = binder;
        this.second = callback;
    }

    public final void run() {
        int i = taskType;
        // Type 0 reports the job finished and passes false, so no reschedule is asked for.
        if (i == 0) {
            JobService jobService = (JobInfoSchedulerService) first;
            JobParameters jobParameters = (JobParameters) second;
            jobService.jobFinished(jobParameters, false);
        } else if (i != 14) {
            switch (i) {
                case 1:
                    LevelPlayNativeAd.e((LevelPlayNativeAd) first, (IronSourceError) second);
                    return;
                case 2:
                    MaterialButton materialButton = (MaterialButton) first;
                    Runnable runnable = (Runnable) second;
                    int[] states = MaterialButton.N;
                    // The callback runs first. Any layout params saved in C are then applied once
                    // and cleared, and a layout is always requested.
                    runnable.run();
                    LinearLayout.LayoutParams layoutParams = materialButton.C;
                    if (layoutParams != null) {
                        materialButton.setLayoutParams(layoutParams);
                        materialButton.C = null;
                        materialButton.z = -2.14748365E9f;
                    }
                    materialButton.requestLayout();
                    return;
                case 3:
                    MonitorFragment monitorFragment = (MonitorFragment) first;
                    Runnable newstep = (Runnable) second;
                    // The state is checked again before the follow-up step. The step is skipped if
                    // the UI can no longer be updated or the step is null.
                    if (monitorFragment.canUpdateUi()) {
                        monitorFragment.refreshShizukuStatus();
                        if (newstep != null && monitorFragment.canUpdateUi()) {
                            newstep.run();
                        }
                    }
                    return;
                case 4:
                    ((ResultSink) first).complete((PendingRequest) second, UnitValue.INSTANCE);
                    return;
                case 5:
                    PingService pingService = (PingService) first;
                    String pingText = (String) second;
                    int zero = PingService.ZERO;
                    // Nothing is updated without a view. Colour and size fall back to -65536 and
                    // 14 when the preferences are unset.
                    if (pingService.textView != null) {
                        pingService.textView.setText(pingText);
                        pingService.textView.setTextColor(((SharedPreferences) pingService.prefs.preferences).getInt("CURRENT_PING_THEME_COLOR_INT", -65536));
                        pingService.textView.setTextSize((float) ((SharedPreferences) pingService.prefs.preferences).getInt("CURRENT_PING_THEME_TEXT_SIZE_2", 14));
                    }
                    return;
                case 6:
                    ListenerRegistry registry = (ListenerRegistry) first;
                    UpdateEvent event = (UpdateEvent) second;
                    ArrayList list;
                    // Copy under the lock so listeners are notified outside of it
                    synchronized (registry.lock) {
                        list = new ArrayList<>(registry.listeners);
                    }
                    int size = list.size();
                    // Iterating the copy lets a listener change the registry during notification
                    // without a ConcurrentModificationException.
                    for (int index = 0; index < size; index++) {
                        UpdateListener listener = (UpdateListener) list.get(index);
                        listener.onUpdate(event, false);
                    }
                    return;
                case 7:
                    UploadScheduler uploadScheduler = (UploadScheduler) first;
                    CountDownLatch countDownLatch = (CountDownLatch) second;
                    try {
                        EventContext eventContext = ((EventContext) ((ContextHolder) uploadScheduler.contextHolder).context).withPriority(EventPriority.HIGHEST);
                        TransportRegistry.getInstance().uploader.schedule(eventContext, 1);
                    } catch (Exception unused) {
                    }
                    // The latch is counted down even when scheduling throws, so a waiting thread
                    // is never left blocked.
                    countDownLatch.countDown();
                    return;
                case 8:
                    ((Analytics) first).onTypefaceLoaded((Typeface) second);
                    return;
                case 9:
                    SdkProperties.c((InitializationListener) first, (String) second);
                    return;
                case 10:
                    SdkProperties.b((IUnityAdsInitializationListener) first, (String) second);
                    return;
                case 11:
                    IBinder binder = (IBinder) first;
                    Runnable onDone = (Runnable) second;
                    boolean verified = false;
                    try {
                        String listFlag;
                        String[] command;
                        // The binder is only trusted once a dumpsys call through it succeeds
                        if (BinderProvider.binder == binder && BinderMonitor.refreshBinder() && BinderProvider.checkPermission() == 0) {
                            listFlag = "--list";
                            command = new String[]{"/system/bin/dumpsys", "SurfaceFlinger", listFlag};
                            BinderMonitor.shell.exec((String[]) command);
                            verified = true;
                        }
                    } catch (IOException | RuntimeException ignored) {
                    } finally {
                        // This runs whether or not the check threw, so the state is always updated
                        // and onDone always runs.
                        Object lock = BinderMonitor.lock;
                        boolean current = true;
                        synchronized (lock) {
                            // The result counts only if this binder is still both the pending and
                            // the current one and is not dead. Otherwise verified and connected
                            // end up false. requesting is cleared in every case.
                            if (BinderMonitor.pendingBinder != binder || BinderMonitor.binder != binder || BinderMonitor.binderDead) {
                                current = false;
                            }
                            BinderMonitor.verified = verified && current;
                            BinderMonitor.connected = current;
                            BinderMonitor.requesting = false;
                        }
                        BinderMonitor.logBinderHash(binder);
                        onDone.run();
                    }
                    return;
                case 12:
                    EmojiMetadataRepo emojiMetadataRepo = (EmojiMetadataRepo) first;
                    DelegateHolder delegateHolder = (DelegateHolder) second;
                    ((ProxyTask) emojiMetadataRepo.executor).postWithDelay(delegateHolder, 3);
                    return;
                case 13:
                    Runnable task = (Runnable) first;
                    CompletionSignal signal = (CompletionSignal) second;
                    // The signal fires even if the task throws, and the exception still
                    // propagates.
                    try {
                        task.run();
                        return;
                    } finally {
                        signal.signal();
                    }
                case 15:
                    UpgradeActivity upgradeActivity = (UpgradeActivity) first;
                    // Queries the activity's one product as a subscription. The result goes to a
                    // type-15 TaskDispatcher2 that holds the weak reference.
                    upgradeActivity.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(CollectionHelpers.listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(upgradeActivity.productId).setProductType("subs").build())).build(), new TaskDispatcher2(15, upgradeActivity, (WeakReference) second));
                    return;
                case 16:
                    UpgradeActivity activity = (UpgradeActivity) first;
                    activity.billingClient.launchBillingFlow(activity, (BillingFlowParams) second);
                    return;
                case 17:
                    ((WebViewCompat.WebViewStartUpCallback) first).onSuccess((WebViewStartUpResult) second);
                    return;
                case 18:
                    Y8.e((Y8) first, (Set) second);
                    return;
                case 19:
                    Y8.d((Y8) first, (LevelPlayImpressionDataListener) second);
                    return;
                case 20:
                    com.ironsource.ae.i((com.ironsource.ae) first, (IronSourceError) second);
                    return;
                case 21:
                    com.ironsource.cb.h((com.ironsource.cb) first, (LevelPlayAdInfo) second);
                    return;
                case 22:
                    com.ironsource.cb.k((com.ironsource.cb) first, (LevelPlayImpressionDataListener) second);
                    return;
                case 23:
                    com.ironsource.cb.g((com.ironsource.k0) first, (com.ironsource.cb) second);
                    return;
                case 24:
                    com.ironsource.cb.a.b((com.ironsource.p0) first, (String) second);
                    return;
                case 25:
                    com.ironsource.cc.M((Throwable) first, (com.ironsource.cc) second);
                    return;
                case 26:
                    com.ironsource.ce.c((com.ironsource.ce) first, (IronSourceError) second);
                    return;
                case 27:
                    com.ironsource.ce.b((com.ironsource.ce) first, (R9) second);
                    return;
                case 28:
                    com.ironsource.cg.b((com.ironsource.cg) first, (String) second);
                    return;
                // Any type not listed above, including values over 28, lands here.
                default:
                    com.ironsource.d9.b((com.ironsource.d9) first, (LevelPlayImpressionData) second);
                    return;
            }
        } else {
            UnityAdsImplementation.b((IUnityAdsLoadListener) first, (String) second);
        }
    }
}
