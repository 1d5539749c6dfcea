package unnamed;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * Kind 1: ReflexRushActivity's interstitial. Once shown it is not shown again in this visit; when
 * it closes, the next one is requested.
 */
public final class InterstitialAdListener implements LevelPlayInterstitialAdListener {
    public final ReflexRushActivity activity;
    public final int kind;

    public InterstitialAdListener(ReflexRushActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo adInfo) {
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError error) {
    }

    @Override
    public final void onAdDisplayed(LevelPlayAdInfo adInfo) {
        activity.adShown = true;
    }

    @Override
    public final void onAdClosed(LevelPlayAdInfo adInfo) {
        activity.interstitialAd = null;
        activity.requestAdIfNeeded();
    }
}
