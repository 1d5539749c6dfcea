package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.util.List;

/**
 * Receives the result of the purchase flow. A PURCHASED subscription is acknowledged first when
 * needed, then unlocks the app and opens the welcome screen.
 */
public final class BillingUpdateListener implements PurchasesUpdatedListener {
    public final UpgradeActivity activity;

    public BillingUpdateListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0 || purchases == null) {
            activity.setPurchaseChecking(false);
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    activity.acknowledgePurchase(purchase, true, false, 0);
                } else {
                    activity.onPurchaseSuccess(true, false);
                }
                return;
            }
        }
    }
}
