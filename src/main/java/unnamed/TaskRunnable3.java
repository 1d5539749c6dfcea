/*
 * Runnable that, for kind 2, fills in monthly pricing on an upgrade screen from a pricing phase.
 * It stores the price strings and trial flag on target, updates the texts, hides the progress
 * view, toggles the trial badge, shows the price layout on activity and then refreshes the
 * call-to-action text. Other kinds do nothing; because it changes views, it must run on the UI
 * thread.
 */
package unnamed;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * kind chooses the branch; first, second, third and flag are cast per kind.
 */
public final class TaskRunnable3 implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final boolean flag;

   public TaskRunnable3(int kind, Object first, Object second, Object third, boolean flag) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.flag = flag;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object third = this.third;
      Object second = this.second;
      boolean flag = this.flag;
      Object first = this.first;
      switch(kind) {
         case 2:
            UpgradeActivity activity = (UpgradeActivity)first;
            // activity and target can differ: price fields go to target, the price layout to
            // activity.
            UpgradeActivity target = (UpgradeActivity)second;
            ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase)third;
            target.monthlyPrice = phase.getFormattedPrice();
            target.monthlyDailyPrice = UpgradeActivity.formatPhasePrice(phase);
            target.monthlyTrialAvailable = flag;
            target.monthTextPrice.setText(phase.getFormattedPrice());
            target.monthMonthText.setText(target.getString(R.string.month));
            View loadingView = target.monthlyProgress;
            // 8 is View.GONE: the progress view is hidden once the price is known.
            loadingView.setVisibility(8);
            View badgeView = target.monthlyTrialText;
            if (badgeView != null) {
               // The badge is visible (0) only when a trial is available; a layout lacking the
               // badge view skips this.
               badgeView.setVisibility(flag ? 0 : 8);
            }

            // 0 is View.VISIBLE.
            activity.monthlyPriceLayout.setVisibility(0);
            // Runs after all price fields and views above are updated.
            target.updateCtaText();
            break;
      }
   }
}
