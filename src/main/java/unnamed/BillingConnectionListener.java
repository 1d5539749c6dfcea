package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Connection listener of the upgrade screen. Once Play billing is set up it loads the plans'
 * prices, checks existing purchases and reads the billing country; a failed setup shows the
 * connection-failed toast (TaskRunner kind 14) and leaves the screen without prices.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final UpgradeActivity activity;

    public BillingConnectionListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The client is nulled in onDestroy, so a late answer does nothing.
        if (activity.billingClient == null) {
            return;
        }
        if (billingResult.getResponseCode() == 0) {
            activity.queryProductDetails(0);
            activity.queryPurchases(false);
            activity.billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), new SwitchDispatcher(activity, 0));
        } else {
            activity.runOnUiThread(new TaskRunner(activity, 14));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
