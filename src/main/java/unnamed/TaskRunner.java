/*
 * Runs one of six deferred jobs chosen by the type code. Type 0 runs a ping loop on a PingMonitor.
 * Types 3, 4 and 6 start loading an interstitial or banner ad for one screen. Type 8 calls update
 * on a ServiceStateListener. Type 14 ends the purchase check on the upgrade screen and shows a
 * failure toast. Each ad case first checks whether the target activity is finishing or destroyed.
 */
package unnamed;

import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * One Runnable dispatches on type. The target must be the class that the type casts to, otherwise
 * run() throws ClassCastException. Any type not listed does nothing.
 */
public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunner(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        Object taskTarget = this.target;
        switch (taskType) {
            case 0:
                PingMonitor monitor = (PingMonitor) taskTarget;
                // This first ping is outside any try block, so an exception here leaves run()
                // before the loop starts. Pings inside the loop swallow their exceptions and keep
                // going.
                monitor.ping();
                // The loop runs until monitor.running becomes false or the thread is interrupted.
                // The running flag is read each pass, so clearing it stops the loop within one
                // interval.
                while (monitor.running && !Thread.currentThread()
                        .isInterrupted()) {
                    try {
                        monitor.ping();
                    } catch (Exception pingError) {
                    }

                    try {
                        // An interrupt during the sleep ends the loop at once, even though
                        // catching InterruptedException clears the thread's interrupted flag.
                        Thread.sleep(monitor.interval);
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                }

                return;
            case 3:
                ReflexRushActivity reflexActivity = (ReflexRushActivity) taskTarget;
                int colorNeutral = ReflexRushActivity.colorNeutral;
                // adRequested is cleared before any checks, so it is reset even when the activity
                // is subscribed, finishing or destroyed and nothing is loaded.
                reflexActivity.adRequested = false;
                if (!reflexActivity.subscribed && !reflexActivity.isFinishing() && !reflexActivity.isDestroyed()) {
                    LevelPlayInterstitialAd reflexAd = reflexActivity.interstitialAd;
                    // With no ad object, a fresh ad is created and loaded. An existing ad that is
                    // not ready is reloaded in place. An ad that is already ready is left
                    // untouched.
                    if (reflexAd == null) {
                        reflexActivity.loadInterstitialAd();
                    } else if (!reflexAd.isAdReady() && !reflexActivity.subscribed) {
                        if (reflexActivity.interstitialAd == null) {
                            reflexActivity.loadInterstitialAd();
                        } else if (!reflexActivity.isFinishing() && !reflexActivity.isDestroyed()) {
                            reflexActivity.interstitialAd.loadAd();
                        }
                    }
                }

                return;
            case 4:
                ScanActivity scanActivity = (ScanActivity) taskTarget;
                if (!scanActivity.isFinishing() && !scanActivity.isDestroyed()) {
                    // The interstitial is created, given its listener and loaded only once. If an
                    // ad object already exists, this case does nothing, even when that ad has not
                    // finished loading.
                    if (scanActivity.interstitialAd == null) {
                        scanActivity.interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        scanActivity.interstitialAd.setListener(new ScanInterstitialListener(scanActivity));
                        scanActivity.interstitialAd.loadAd();
                    }

                    return;
                }

                return;
            case 6:
                SessionNoDataActivity sessionActivity = (SessionNoDataActivity) taskTarget;
                if (!sessionActivity.isFinishing() && !sessionActivity.isDestroyed()) {
                    // The banner is built only when none exists. It uses the medium rectangle
                    // size, the placement name "Banner No Data" and the application context rather
                    // than the activity.
                    if (sessionActivity.bannerAdView == null) {
                        LevelPlayAdSize adSize = LevelPlayAdSize.MEDIUM_RECTANGLE;
                        LevelPlayBannerAdView.Config bannerConfig = (new LevelPlayBannerAdView.Config.Builder())
                                .setAdSize(adSize)
                                .setPlacementName("Banner No Data")
                                .build();
                        sessionActivity.bannerAdView = new LevelPlayBannerAdView(sessionActivity.getApplicationContext(), "YOUR_BANNER_AD_UNIT_ID", bannerConfig);
                        sessionActivity.bannerAdView.setBannerListener(new NoDataBannerListener(sessionActivity));
                        sessionActivity.bannerAdView.loadAd();
                    }

                    return;
                }

                return;
            case 8:
                ((ServiceStateListener) taskTarget).update();
                return;
            case 14:
                UpgradeActivity upgradeActivity = (UpgradeActivity) taskTarget;
                // The purchase-check state is cleared before the toast is shown. The duration
                // value 1 is Toast.LENGTH_LONG.
                upgradeActivity.setPurchaseChecking(false);
                Toast.makeText(upgradeActivity, R.string.google_play_connection_failed, 1)
                        .show();
                return;
        }
    }
}
