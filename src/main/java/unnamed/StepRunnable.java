package unnamed;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Ends the Pay button's pop after a plan is picked: kind 0 scales the button back to its size,
 * kind 1 removes the highlight stroke of the bottom card.
 */
public final class StepRunnable implements Runnable {
    public final UpgradeActivity activity;
    public final int kind;

    public StepRunnable(UpgradeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.payButton.animate().scaleX(1f).scaleY(1f).setDuration(130).start();
        } else if (activity.bottomCtaCard != null) {
            activity.bottomCtaCard.setStrokeWidth(0);
        }
    }
}
