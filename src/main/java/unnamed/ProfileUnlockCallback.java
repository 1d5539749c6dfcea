package unnamed;

import android.content.Intent;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

/** The insights hub's rewarded unlock of one game profile: the reward opens it, the upgrade choice opens the paywall. */
public final class ProfileUnlockCallback implements RewardedAdCallback {
    public final GameProfileHubActivity activity;
    public final String packageName;

    public ProfileUnlockCallback(GameProfileHubActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onAdRewarded() {
        activity.rewardUnlocked = true;
        activity.openProfile(packageName);
    }

    @Override
    public void onUpgradeRequested() {
        Intent intent = new Intent(activity, UpgradeActivity.class);
        intent.putExtra("type", "direct");
        activity.startActivity(intent);
    }
}
