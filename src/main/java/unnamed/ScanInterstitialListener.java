/*
 * Reveals the device check's result panel when the interstitial ends, whether it was closed or
 * failed to display; load and display events are ignored.
 */
package unnamed;

import android.view.View;

import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/** The device check's interstitial: once it closes, or fails to show, the result panel appears. */
public final class ScanInterstitialListener implements LevelPlayInterstitialAdListener {
    public final ScanActivity activity;

    public ScanInterstitialListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {}

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {}

    @Override
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {}

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        showSuccess();
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        showSuccess();
    }

    private void showSuccess() {
        // The callback can arrive after the activity has gone away, so the view is touched only
        // while the activity is still alive.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.successLayout.setVisibility(View.VISIBLE);
        }
    }
}
