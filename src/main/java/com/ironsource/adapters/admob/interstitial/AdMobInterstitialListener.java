/*
 * Relays the ad SDK's load and full-screen callbacks for one interstitial to the mediation
 * InterstitialAdListener, translating error codes and messages on the way. A successful load
 * stores the ad and marks it available on the adapter, then reports success. A failed load marks
 * it unavailable, then reports the failure. The adapter is held only weakly: if it has been
 * collected, those state updates are skipped but the mediation listener is still notified.
 */
package com.ironsource.adapters.admob.interstitial;

import com.ironsource.adapters.admob.AdMobAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.logger.IronLog;

import java.lang.ref.WeakReference;
import java.util.Collections;

import unnamed.AdLoadListener;
import unnamed.AdValue;
import unnamed.AdUtils;
import unnamed.AdWithResponseInfo;
import unnamed.AdError;
import unnamed.FullScreenContentCallback;
import unnamed.InterstitialAd;
import unnamed.LoadAdError;

public final class AdMobInterstitialListener implements AdLoadListener, FullScreenContentCallback {

    private final InterstitialAdListener listener;
    private final WeakReference<AdMobInterstitialAdapter> adapter;

    public AdMobInterstitialListener(final InterstitialAdListener listener,
                                     final WeakReference<AdMobInterstitialAdapter> adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    public void onAdLoaded(final InterstitialAd interstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose();

        // If the adapter is gone, the loaded ad is not stored, yet success is still reported
        // below.
        AdMobInterstitialAdapter interstitialAdapter = adapter.get();
        if (interstitialAdapter != null) {
            interstitialAdapter.setInterstitialAd$admobadapter_release(interstitialAd);
        }
        AdMobInterstitialAdapter availabilityAdapter = adapter.get();
        if (availabilityAdapter != null) {
            availabilityAdapter.setInterstitialAdAvailability$admobadapter_release(true);
        }

        // The cast requires the loaded ad to also carry response info; otherwise a
        // ClassCastException is thrown before any success callback.
        final String creativeid = ((AdWithResponseInfo) interstitialAd).getResponseInfo().getCreativeId();

        // A null or empty creative id reports plain success; otherwise an id such as "abc" is
        // logged and passed as the single map entry creativeId=abc.
        if (creativeid == null || creativeid.length() == 0) {
            listener.onAdLoadSuccess();
        } else {
            AdUtils.logFormatted(new Object[]{creativeid}, 1, "creativeId = %s", IronLog.ADAPTER_CALLBACK);
            listener.onAdLoadSuccess(Collections.singletonMap("creativeId", creativeid));
        }
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        IronLog.ADAPTER_CALLBACK.error(String.format("failed to load, error code = %s, message = %s",
                loadAdError.getCode(),
                loadAdError.getMessage()));
        AdMobInterstitialAdapter interstitialAdapter = adapter.get();
        if (interstitialAdapter != null) {
            interstitialAdapter.setInterstitialAdAvailability$admobadapter_release(false);
        }
        // The numeric code is the enum position of the SDK code, so the third constant gives 2.
        // The message is the SDK message followed by the code in parentheses.
        listener.onAdLoadFailed(
                AdMobAdapter.Companion.getLoadErrorType$admobadapter_release(loadAdError.getCode()),
                loadAdError.getCode().ordinal(),
                String.format("%s (%s)", loadAdError.getMessage(), loadAdError.getCode()));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // No op.
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        IronLog.ADAPTER_CALLBACK.error(String.format("failed to show - %s",
                adError.message + " (" + AdUtils.errorCodeToString(adError.code) + ")"));
        // The code passed on is fixed at 1000 for every show failure; the SDK error code appears
        // only in the message text.
        listener.onAdShowFailed(
                1000,
                adError.message + " (" + AdUtils.errorCodeToString(adError.code) + ")");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        IronLog.ADAPTER_CALLBACK.verbose();
        listener.onAdClosed();
    }

    @Override
    public void onAdImpression() {
        IronLog.ADAPTER_CALLBACK.verbose();
        // Opened is reported on the SDK impression rather than on showing, since
        // onAdShowedFullScreenContent does nothing.
        listener.onAdOpened();
    }

    @Override
    public void onAdClicked() {
        IronLog.ADAPTER_CALLBACK.verbose();
        listener.onAdClicked();
    }

    @Override
    public void onAdPaid(final AdValue adValue) {
    }

    @Override
    public void onAppEvent(final String s, final String s1) {
    }

    @Override
    public void onAdLoaded(final Object ad) {
        // Generic load entry point: an argument that is not an InterstitialAd throws
        // ClassCastException here.
        onAdLoaded((InterstitialAd) ad);
    }

}
