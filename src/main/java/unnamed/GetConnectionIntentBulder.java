package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.eltevel.gamebooster.ui.main.MainActivity;

/**
 * Connection listener of the main screen's subscription re-check (MainTask kind 1): once Play
 * billing is set up it queries the "subs" purchases; a failed setup changes nothing.
 */
public final class GetConnectionIntentBulder implements BillingClientStateListener {
    public final BillingHolder holder;
    public final MainActivity activity;

    public GetConnectionIntentBulder(BillingHolder holder, MainActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            holder.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new TaskDispatcher2(4, holder, activity));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
