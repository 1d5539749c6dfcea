package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * Timed steps of the session report, chosen by kind: 0 animates the revealed scores once, 3 clears
 * the live log, 4 sets up the loading screen and the header, 5 (back from the ad) and 8/9 (ad watchdogs) reveal
 * the results, 7 marks the loading as complete, 10 loads the report interstitial.
 */
public final class AdTimeoutTask implements Runnable {
    public final GameSuccessActivity activity;
    public final int kind;

    public AdTimeoutTask(GameSuccessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final GameSuccessActivity a = this.activity;
        switch (kind) {
            case 0: {
                if (a.hasFocusedOnce || a.isFinishing() || a.isDestroyed()) return;
                a.hasFocusedOnce = true;
                SessionStats result = a.resultToShow;
                if (result == null) return;
                GameSuccessActivity.updateScoreCircle(a.fpsScoreCircle, result.frameRateScore, 1200L);
                GameSuccessActivity.updateScoreCircle(a.pingScoreCircle, result.pingScore, 1200L);
                GameSuccessActivity.updateScoreCircle(a.ramScoreCircle, result.ramScore, 1200L);
                a.mainHandler.post(new ResultScreenUpdater(a, result, 0));
                GameSuccessActivity.fadeInView(a.fpsScoreDescription);
                GameSuccessActivity.fadeInView(a.pingScoreDescription);
                GameSuccessActivity.fadeInView(a.ramScoreDescription);
                GameSuccessActivity.fadeInView(a.overallScoreDescription);
                return;
            }
            case 3:
                // Runs on the log executor: the view is reset on the main thread.
                a.mainHandler.post(() -> {
                    a.liveLogLines.clear();
                    if (a.liveLogText != null) a.liveLogText.setText("");
                });
                return;
            case 4:
                if (a.loadingProgress != null) a.loadingProgress.setProgressCompat(0, false);
                if (a.loadingProgressNumberText != null) a.loadingProgressNumberText.setText("0%");
                if (a.loadingOperationTitleText != null) a.loadingOperationTitleText.setText(R.string.analyzing_frame_rate);
                if (a.loadingReadyText != null) a.loadingReadyText.setVisibility(View.GONE);
                // The header's name and icon are read off the main thread (TaskRunnable 8 shows them).
                if (!a.backgroundExecutor.isShutdown()) {
                    a.backgroundExecutor.execute(() -> {
                        String name = a.getGameLabel(a.gamePackage, a.gameName);
                        Drawable icon;
                        try {
                            icon = a.getPackageManager().getApplicationIcon(a.gamePackage);
                        } catch (Exception e) {
                            icon = a.getDrawable(R.mipmap.ic_launcher);
                        }
                        a.runOnUiThread(new TaskRunnable(8, a, name, icon));
                    });
                }
                return;
            case 7:
                if (a.isFinishing() || a.isDestroyed()) return;
                if (a.loadingProgress != null) a.loadingProgress.setProgressCompat(100, true);
                a.isReportReady = true;
                return;
            case 10: {
                if (a.isSubscribed || a.isFinishing() || a.isDestroyed() || a.interstitialAd != null) return;
                LevelPlayInterstitialAd ad = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                ad.setListener(new LevelPlayInterstitialAdListener() {
                    @Override
                    public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    }

                    @Override
                    public void onAdLoadFailed(LevelPlayAdError error) {
                    }

                    @Override
                    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                        // The ad is on screen: the 5 s watchdog gives way to a longer one.
                        a.isTrackingActive = true;
                        a.mainHandler.removeCallbacks(a.sampleRunnable);
                        a.mainHandler.postDelayed(a.refreshRunnable, 60000L);
                    }

                    @Override
                    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                        a.finishLoadingAndReveal();
                    }

                    @Override
                    public void onAdClosed(LevelPlayAdInfo adInfo) {
                        a.finishLoadingAndReveal();
                    }
                });
                a.interstitialAd = ad;
                ad.loadAd();
                return;
            }
            default:
                // 5, 8 and 9: the ad did not show, was left, or ran too long.
                a.finishLoadingAndReveal();
        }
    }
}
