// Stand-in for LevelPlay's rewarded ad (com.unity3d.mediation.rewarded.LevelPlayRewardedAd): a network
// with no fill. Every load fails, the ad is never ready, showing does nothing and no reward is given.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;

public final class LevelPlayRewardedAd {
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayRewardedAdListener l = listener;
            if (l != null) {
                l.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NO_FILL, "No fill"));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }
}
