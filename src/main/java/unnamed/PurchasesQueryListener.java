/*
 * Handles the purchase query on the UI thread. It ends the checking state, then reports a failed
 * connection, passes the first owned purchase on, or reports that none was found.
 */
package unnamed;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.util.List;

/**
 * Restore: an owned (PURCHASED) subscription unlocks the app, after its acknowledgement when that
 * is still missing. showToast is set when the user asked for the restore.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final UpgradeActivity activity;
    public final boolean showToast;
    public final int kind;

    public PurchasesQueryListener(UpgradeActivity activity, boolean showToast, int kind) {
        this.activity = activity;
        this.showToast = showToast;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // The billing callback may come on another thread, and the activity's views and toasts
        // need the main thread.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // This is cleared before the response code is read, so a failed query also ends the
            // checking state.
            activity.setPurchaseChecking(false);
            // Code 0 is BillingResponseCode.OK; any other code ends here, with at most the
            // connection toast.
            if (billingResult.getResponseCode() != 0) {
                if (showToast) {
                    Toast.makeText(activity, R.string.google_play_connection_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // Pending purchases are skipped. Only the first purchased one is used, and the
                    // return stops the no-purchases toast.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            activity.acknowledgePurchase(purchase, false, showToast, 0);
                        } else {
                            activity.onPurchaseSuccess(false, showToast);
                        }
                        return;
                    }
                }
            }
            if (showToast) {
                Toast.makeText(activity, R.string.no_purchases_found, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
