/*
 * Fills the yearly half of the upgrade screen from one pricing phase. run() first stores the
 * formatted price, the phase price from UpgradeActivity.formatPhasePrice and the trial flag in
 * target's fields. It then sets the views from those values and hides the progress indicator. The
 * yearly price layout is shown on activity, while every other change goes to target.
 */
package unnamed;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Shows the yearly plan's price on the upgrade screen, with its daily price, its trial and the
 * saving against twelve monthly payments (the monthly counterpart is TaskRunnable3 kind 2).
 */
public final class YearlyPriceTask implements Runnable {
    public final UpgradeActivity activity;
    public final UpgradeActivity target;
    public final ProductDetails.PricingPhase phase;
    public final boolean trialAvailable;
    /**
     * Zero or below leaves saveCount exactly as it was.
     */
    public final int discountPercent;

    public YearlyPriceTask(UpgradeActivity activity, UpgradeActivity target, ProductDetails.PricingPhase phase, boolean trialAvailable, int discountPercent) {
        this.activity = activity;
        this.target = target;
        this.phase = phase;
        this.trialAvailable = trialAvailable;
        this.discountPercent = discountPercent;
    }

    @Override
    public void run() {
        target.yearlyPrice = phase.getFormattedPrice();
        target.yearlyDailyPrice = UpgradeActivity.formatPhasePrice(phase);
        target.yearlyTrialAvailable = trialAvailable;
        target.yearlyMonthlyPriceText.setText(phase.getFormattedPrice());
        target.yearMonthText.setText(target.getString(R.string.year));
        target.yearlyProgress.setVisibility(View.GONE);
        // Only the trial text and the equivalent text are null-checked; saveCount and
        // yearlyProgress are used without a check.
        if (target.yearlyTrialText != null) {
            target.yearlyTrialText.setVisibility(trialAvailable ? View.VISIBLE : View.GONE);
        }
        // An empty phase price leaves the equivalent text unchanged rather than showing an empty
        // per-day price.
        if (target.yearEquivalentText != null && !target.yearlyDailyPrice.isEmpty()) {
            target.yearEquivalentText.setText(target.getString(R.string.price_per_day, target.yearlyDailyPrice));
            target.yearEquivalentText.setVisibility(View.VISIBLE);
        }
        // Only a real saving is shown.
        if (discountPercent > 0) {
            target.saveCount.setText(target.getString(R.string.save_percent, discountPercent));
            target.saveCount.setVisibility(View.VISIBLE);
        }
        activity.yearlyPriceLayout.setVisibility(View.VISIBLE);
        // Called last, after every yearly field and view above holds the new values.
        target.updateCtaText();
    }
}
