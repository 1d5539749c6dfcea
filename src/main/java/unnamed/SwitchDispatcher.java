/*
 * Handles two kinds of callback. As a billing config listener, it treats target as an
 * UpgradeActivity and sets the SKIP_STARTUP_BILLING_RU preference on an OK response whose country
 * code is "RU" in any case. As an insets listener, kind 0 pads a FrameLayout's bottom by the
 * navigation-bar inset. Any other kind pads a LinearLayout's top by the status-bar inset and pads
 * the inset view's bottom by the navigation-bar inset. Both inset paths return the insets
 * unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

public final class SwitchDispatcher implements OnApplyWindowInsetsListener, BillingConfigResponseListener {

    public final int kind;
    public final Object target;

    /**
     * kind matters only in onApplyWindowInsets; the billing callback ignores it.
     */
    public SwitchDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
        UpgradeActivity upgradeActivity = (UpgradeActivity) this.target;
        // Response code 0 is BillingResponseCode.OK. Any other code, or a null config, leaves the
        // preferences unchanged.
        if (billingResult.getResponseCode() == 0) {
            if (billingConfig != null && "RU".equalsIgnoreCase(billingConfig.getCountryCode())) {
                upgradeActivity.prefs.putBoolean("SKIP_STARTUP_BILLING_RU", true);
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 0: {
                FrameLayout frameLayout = (FrameLayout) this.target;
                // Only the bottom padding takes the navigation-bar inset. Left, top and right copy
                // the view's padding, not the frame's.
                int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                frameLayout.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
            default: {
                LinearLayout linearLayout = (LinearLayout) this.target;
                Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // The navigation-bar inset is used for the view's own bottom, while the
                // LinearLayout gets only the status-bar top.
                int bottom = navigationInsets.bottom;
                int top = statusInsets.top;
                // The LinearLayout gets the view's old bottom padding, since this line runs before
                // the next one changes it. For example, with a status top of 24 and a navigation
                // bottom of 48, the layout's top becomes 24 and the view's bottom becomes 48.
                linearLayout.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
        }
    }
}
