package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Back on the upgrade screen goes through the trial exit offer.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final UpgradeActivity activity;
    public final int kind;

    public BackPressedCallback(UpgradeActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.maybeShowExitOffer();
    }
}
