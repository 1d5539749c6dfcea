/*
 * Routes Play Billing's answer to acknowledging one purchase back to UpgradeActivity. Both
 * outcomes pass the two display flags through unchanged, so the success screen behaves the same
 * whether the acknowledgement succeeded first time or after retries.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * An acknowledged purchase unlocks the app; a failed acknowledgement goes through the retry path,
 * which counts the attempt (PurchaseRetryRunnable).
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    /**
     * Handed unchanged to retryAcknowledge; this listener never increments it.
     */
    public final int retryCount;
    public final Purchase purchase;
    public final UpgradeActivity activity;
    public final boolean showWelcome;
    public final boolean showRestoreToast;

    public AcknowledgeListener(int retryCount, Purchase purchase, UpgradeActivity activity, boolean showWelcome, boolean showRestoreToast) {
        this.retryCount = retryCount;
        this.purchase = purchase;
        this.activity = activity;
        this.showWelcome = showWelcome;
        this.showRestoreToast = showRestoreToast;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Zero is the billing library's OK code; every other code, including user or network
        // errors, takes the retry path.
        if (billingResult.getResponseCode() == 0) {
            activity.onPurchaseSuccess(showWelcome, showRestoreToast);
        } else {
            activity.retryAcknowledge(purchase, showWelcome, showRestoreToast, retryCount);
        }
    }
}
