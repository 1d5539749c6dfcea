// Stand-in for LevelPlay's interstitial ad (com.unity3d.mediation.interstitial.LevelPlayInterstitialAd):
// a network with no fill. Every load fails, the ad is never ready and showing does nothing.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayInterstitialAdListener l = listener;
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
