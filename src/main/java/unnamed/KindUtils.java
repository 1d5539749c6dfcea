package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

/** Screen flags shared across the app, and the rewarded-ad unlock offer. */
public final class KindUtils {
    /** True while GameProfileHubActivity is in front. */
    public static boolean hubVisible = false;
    /** True while the main screen is in front. */
    public static boolean inForeground = false;

    /** Offers to unlock a monitor service with a rewarded ad, or to upgrade instead. */
    public static void showRewardedAd(Activity activity, String serviceName, String adUnitId, RewardedAdCallback callback) {
        if (activity == null) {
            return;
        }
        showRewardedUnlock(activity, activity.getString(R.string.rewarded_unlock_service, serviceName), adUnitId, callback);
    }

    /**
     * Shows the offer: "watch ad" loads a rewarded ad and shows it when it is ready (the callback
     * hears of the reward), "upgrade" hands over to the callback.
     */
    public static void showRewardedUnlock(Activity activity, String message, String adUnitId, RewardedAdCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rewarded_unlock_title)
                .setMessage(message)
                .setPositiveButton(R.string.rewarded_watch_ad, (dialog, which) -> loadAndShow(activity, adUnitId, callback))
                .setNegativeButton(R.string.rewarded_upgrade, (dialog, which) -> callback.onUpgradeRequested())
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    static void loadAndShow(Activity activity, String adUnitId, RewardedAdCallback callback) {
        LevelPlayRewardedAd ad = new LevelPlayRewardedAd(adUnitId);
        ad.setListener(new LevelPlayRewardedAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                if (ad.isAdReady() && App.isActivityAlive(activity)) {
                    ad.showAd(activity);
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                if (App.isActivityAlive(activity)) {
                    Toast.makeText(activity, R.string.rewarded_no_ad, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {}

            @Override
            public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
                callback.onAdRewarded();
            }
        });
        ad.loadAd();
    }
}
