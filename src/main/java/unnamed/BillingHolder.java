package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

/**
 * The main screen's billing client and the settings it writes KEY_SUBS to. The main screen uses it
 * only to check whether a stored subscription is still owned (TaskDispatcher2
 * onQueryPurchasesResponse); it buys nothing, so purchase updates are ignored.
 */
public final class BillingHolder {
    public final BillingClient billingClient;
    public final FpsPrefs prefs;

    public BillingHolder(Context context, FpsPrefs prefs) {
        this.prefs = prefs;
        this.billingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }
}
