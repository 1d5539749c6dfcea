/*
 * Runnable that performs one of several deferred actions on the two objects it was built with,
 * chosen by taskType. Type 3 refreshes a MonitorFragment's Shizuku status and then runs an
 * optional follow-up. Type 5 shows ping text on PingService's view. Type 11 tests a Shizuku binder
 * and records the outcome in ShizukuClient's shared state. Types 15 and 16 query subscription
 * details and launch the billing flow for UpgradeActivity. Any other type does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;

import rikka.shizuku.Shizuku;


import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.eltevel.gamebooster.service.PingService;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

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
     * Builds a type 11 task that tests binder and then runs callback, whatever the outcome.
     */
    public DeferredTask(IBinder binder, Context context, Runnable callback) {
        this.taskType = 11;
        this.first = binder;
        this.second = callback;
    }

    public final void run() {
        int i = taskType;
            switch (i) {
                case 3:
                    MonitorFragment monitorFragment = (MonitorFragment) first;
                    Runnable newstep = (Runnable) second;
                    // canUpdateUi is checked again after the refresh, so the follow-up is skipped
                    // if the fragment can no longer update its UI by then. A null follow-up is
                    // allowed.
                    if (monitorFragment.canUpdateUi()) {
                        monitorFragment.refreshShizukuStatus();
                        if (newstep != null && monitorFragment.canUpdateUi()) {
                            newstep.run();
                        }
                    }
                    return;
                case 5:
                    PingService pingService = (PingService) first;
                    String pingText = (String) second;
                    // Nothing is updated without a view. Colour and size fall back to red and
                    // 14 when the preferences are unset.
                    if (pingService.textView != null) {
                        pingService.textView.setText(pingText);
                        pingService.textView.setTextColor(pingService.prefs.prefs.getInt("CURRENT_PING_THEME_COLOR_INT", Color.RED));
                        pingService.textView.setTextSize((float) pingService.prefs.prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE_2", 14));
                    }
                    return;
                case 11:
                    IBinder binder = (IBinder) first;
                    Runnable onDone = (Runnable) second;
                    // Stays false unless the dumpsys command returns without throwing.
                    boolean verified = false;
                    try {
                        String listFlag;
                        String[] command;
                        // The binder is only trusted once a dumpsys call through it succeeds
                        if (Shizuku.getBinder() == binder && ShizukuClient.refreshBinder() && Shizuku.checkSelfPermission() == 0) {
                            listFlag = "--list";
                            command = new String[]{"/system/bin/dumpsys", "SurfaceFlinger", listFlag};
                            // The command's output is not inspected; reaching the next line is
                            // what marks the binder as verified.
                            ShizukuClient.binderHolder.runCommand((String[]) command);
                            verified = true;
                        }
                    } catch (IOException | RuntimeException ignored) {
                    } finally {
                        // The finally block runs even when the check threw, so the shared state is
                        // updated and onDone is called on every path out of the try.
                        Object lock = ShizukuClient.lock;
                        boolean current = true;
                        synchronized (lock) {
                            // The result counts only if this binder is still both the pending and
                            // the active one and has not died. Otherwise a stale check leaves
                            // verified and connected false.
                            if (ShizukuClient.pendingBinder != binder || ShizukuClient.binder != binder || ShizukuClient.binderDead) {
                                current = false;
                            }
                            ShizukuClient.verified = verified && current;
                            ShizukuClient.connected = current;
                            // Clears the in-flight flag under the same lock as the result, so
                            // readers never see one without the other.
                            ShizukuClient.requesting = false;
                        }
                        ShizukuClient.logBinderHash(binder);
                        // onDone runs after the lock is released.
                        onDone.run();
                    }
                    return;
                case 15:
                    UpgradeActivity upgradeActivity = (UpgradeActivity) first;
                    // Queries the product as a subscription ("subs"). The result goes to a
                    // TaskDispatcher2 of type 15, built with the activity and the weak reference
                    // held in second.
                    upgradeActivity.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(List.of(QueryProductDetailsParams.Product.newBuilder().setProductId(upgradeActivity.productId).setProductType("subs").build())).build(), new TaskDispatcher2(15, upgradeActivity, (WeakReference) second));
                    return;
                case 16:
                    UpgradeActivity activity = (UpgradeActivity) first;
                    // second must hold the BillingFlowParams to launch with.
                    activity.billingClient.launchBillingFlow(activity, (BillingFlowParams) second);
                    return;
            }
    }
}
