/*
 * Applies the LevelPlay banner's load result to SessionNoDataActivity: sets its bannerActive flag
 * and shows or hides its adContainer. The activity owns both the banner view and the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

/** The short-session screen's banner: shown in its container when it loads, the container hidden when it fails. */
public final class NoDataBannerListener implements LevelPlayBannerAdViewListener {
    public final SessionNoDataActivity activity;

    public NoDataBannerListener(SessionNoDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // A load can finish after the screen is closing, or after its banner view was dropped, so
        // nothing is touched then.
        if (activity.isFinishing() || activity.isDestroyed() || activity.bannerAdView == null) return;
        activity.bannerActive = true;
        // addView throws if the view already has a parent, so a later load of the same banner only
        // shows the container again.
        if (activity.bannerAdView.getParent() == null) {
            activity.adContainer.addView(activity.bannerAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        activity.bannerActive = false;
        if (activity.adContainer != null) activity.adContainer.setVisibility(View.GONE);
    }
}
