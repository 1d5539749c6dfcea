package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.ironsource.L3;
import com.ironsource.adapters.admob.AdMobAdapter;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * kind chooses the branch; first, second, third and flag are cast per kind. The default branch
 * covers kind 4 and any unknown value.
 */
public final class TaskRunnable3 implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final boolean flag;

   /**
    * Sets kind 4, which is served by the default branch.
    */
   public TaskRunnable3(com.ironsource.sdk.controller.v.s controller, boolean flag, String second, String third) {
      this.kind = 4;
      this.first = controller;
      this.flag = flag;
      this.second = second;
      this.third = third;
   }

   public TaskRunnable3(int kind, Object first, Object second, Object third, boolean flag) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.flag = flag;
   }

   /**
    * Sets kind 0, the AdMob branch.
    */
   public TaskRunnable3(boolean flag, Context context, AdMobInitCallback callback, AdMobAdapter adapter) {
      this.kind = 0;
      this.flag = flag;
      this.first = context;
      this.second = callback;
      this.third = adapter;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object third = this.third;
      Object second = this.second;
      boolean flag = this.flag;
      Object first = this.first;
      switch(kind) {
         case 0:
            AdMobAdapter.a(flag, (Context)first, (AdMobInitCallback)second, (AdMobAdapter)third);
            break;
         case 1:
            CrashReportJob job = (CrashReportJob)first;
            CrashSettings settings = (CrashSettings)second;
            CrashEvent event = (CrashEvent)third;
            Log.isLoggable("FirebaseCrashlytics", 3);
            // flag is forwarded unchanged to the reporter.
            job.reporter.report(settings, event.payload, flag);
            break;
         case 2:
            UpgradeActivity activity = (UpgradeActivity)first;
            // activity and target can differ: price fields go to target, the purchase button to
            // activity.
            UpgradeActivity target = (UpgradeActivity)second;
            ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase)third;
            target.priceText = phase.getFormattedPrice();
            target.priceAmount = UpgradeActivity.extractPrice(phase);
            target.showBadge = flag;
            target.priceView.setText(phase.getFormattedPrice());
            target.periodView.setText(target.getString(R.string.month));
            View loadingView = target.loadingView;
            // 8 is View.GONE; 0 is View.VISIBLE.
            loadingView.setVisibility(8);
            View badgeView = target.badgeView;
            // The badge view is optional; it is shown only when flag is true.
            if (badgeView != null) {
               badgeView.setVisibility(flag ? 0 : 8);
            }

            activity.purchaseButton.setVisibility(0);
            // Runs after every price field has been assigned.
            target.updatePurchaseState();
            break;
         case 3:
            com.ironsource.cb.a.c((com.ironsource.p0)first, (String)second, (L3)third, flag);
            break;
         default:
            com.ironsource.sdk.controller.v.s.l((com.ironsource.sdk.controller.v.s)first, flag, (String)second, (String)third);
      }
   }
}
