/*
 * Reacts to the billing connection result for MainActivity. Once setup reports OK, it queries the
 * user's subscription purchases on a new single-thread executor and stores the outcome in the
 * activity's preferences under the subscription key. It reads and writes the activity's
 * billingClient, purchaseStates and prefs fields, so the activity must create all three before it
 * calls startConnection with this listener.
 */
package com.eltevel.gamebooster.main;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.Executors;

import common.PrefKey;

class BillingSetupListener implements BillingClientStateListener {

    final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            Executors.newSingleThreadExecutor().execute(() -> {
                activity.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(), (billingResultProduct, list) -> {
                    // Each acknowledged purchase adds "subscriber" and any other adds
                    // "not_subscriber". With one acknowledged and one pending subscription the
                    // list holds both entries, and the flag stored below is still true.
                    for (Purchase purchase : list) {
                        if (purchase != null && purchase.isAcknowledged()) {
                            activity.purchaseStates.add("subscriber");
                        } else {
                            activity.purchaseStates.add("not_subscriber");
                        }
                    }
                    if (activity.purchaseStates != null && activity.purchaseStates.contains("subscriber"))
                        activity.prefs.putBoolean(PrefKey.KEY_SUBS.getKey(), true);
                    else
                        activity.prefs.putBoolean(PrefKey.KEY_SUBS.getKey(), false);

                });
            });
        }
    }

}
