/*
 * Carries the inputs of one acknowledgement attempt so it can run later. It calls
 * UpgradeActivity.acknowledgePurchase again with the same purchase and flags.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Tries the acknowledgement again with the next attempt number, so retryAcknowledge gives up
 * after its limit.
 */
public final class PurchaseRetryRunnable implements Runnable {
    public final UpgradeActivity activity;
    public final Purchase purchase;
    public final boolean showWelcome;
    public final boolean showRestoreToast;
    public final int retryCount;
    public final int kind;

    public PurchaseRetryRunnable(UpgradeActivity activity, Purchase purchase, boolean showWelcome, boolean showRestoreToast, int retryCount, int kind) {
        this.activity = activity;
        this.purchase = purchase;
        this.showWelcome = showWelcome;
        this.showRestoreToast = showRestoreToast;
        this.retryCount = retryCount;
        this.kind = kind;
    }

    @Override
    public void run() {
        // By the time it runs, the screen may be closing or gone, so no retry is made then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The count grows by one for each retry: a runnable made after attempt 0 asks for attempt
        // 1, then 2, and so on.
        activity.acknowledgePurchase(purchase, showWelcome, showRestoreToast, retryCount + 1);
    }
}
