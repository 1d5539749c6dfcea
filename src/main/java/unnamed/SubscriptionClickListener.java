package unnamed;

import android.view.View;

import com.eltevel.gamebooster.ui.billing.SubscriptionStartActivity;

/**
 * Kind 0 is the welcome screen's start button, which closes it. Kinds 1 and 2 are the privacy
 * policy and terms links, whose addresses are not in the code, so they open nothing.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionStartActivity activity;
    public final int kind;

    public SubscriptionClickListener(SubscriptionStartActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
        }
    }
}
