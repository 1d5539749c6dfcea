package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.util.List;

/**
 * Clicks of the upgrade screen; kind picks the action.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final UpgradeActivity activity;
    public final int kind;

    public ActivityClickListener(UpgradeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 11:
                activity.selectPlan(0);
                return;
            case 1:
            case 2:
                activity.selectPlan(1);
                return;
            case 3:
            case 6:
                activity.maybeShowExitOffer();
                return;
            case 4:
                pay();
                return;
            case 5:
                activity.setPurchaseChecking(true);
                activity.queryPurchases(true);
                return;
            case 7:
            case 8:
                // The privacy policy and terms addresses are not in the code, so these links
                // open nothing.
                return;
            case 9:
                activity.finishWithResult();
                return;
            default:
                // The exit offer's button takes the plan with the trial, then pays.
                activity.selectPlan(activity.trialPeriodIndex);
                pay();
        }
    }

    /**
     * Launches the Play purchase flow for the selected plan's offer. Without a connected client
     * or loaded product details it shows the connection-failed toast.
     */
    public void pay() {
        String offerToken = activity.selectedPlan == 0 ? activity.monthlyOfferToken : activity.yearlyOfferToken;
        if (activity.billingClient == null || !activity.billingClient.isReady() || activity.productDetails == null || offerToken == null) {
            Toast.makeText(activity, R.string.google_play_connection_failed, Toast.LENGTH_LONG).show();
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(activity.productDetails)
                        .setOfferToken(offerToken)
                        .build()))
                .build();
        new DeferredTask(16, activity, params).run();
    }
}
