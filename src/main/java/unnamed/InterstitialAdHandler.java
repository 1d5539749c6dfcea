/*
 * Drives the pre-launch analysis screen of GameLaunchSetupActivity and the interstitial ad shown
 * after it, reading and writing the activity's fields directly as shared state. onStart shows the
 * progress views and starts the analysis progress and animator. onStatusMessage shows trimmed
 * status text on one ellipsized line. onAnalysisReady stops the animator, posts an FPS frame
 * callback, fills fourteen check views from the report and shows the result. The pro flag, ad
 * readiness and adAllowed decide whether the launch continues at once or after the ad, and
 * adCloseAction tells onAdClosed and onAdDisplayFailed which launch step to run.
 */
package unnamed;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

public final class InterstitialAdHandler implements MenuCloseListener, LevelPlayInterstitialAdListener {

  public final GameLaunchSetupActivity activity;

  @Override
  public void onAdClicked(LevelPlayAdInfo adInfo) {}

  public InterstitialAdHandler(GameLaunchSetupActivity activity) {
    this.activity = activity;
  }

  // Analiz bitti
  @Override
  public void onAnalysisReady(String resultTitle, String resultMsg, ReadinessReport metrics) {
    GameLaunchSetupActivity ref = activity;
    ref.analysisRunning = false;
    ref.analysisFinished = true;

    if (ref.analysisAnimator != null) {
      ref.analysisAnimator.stop();
    }

    final long startTime = SystemClock.uptimeMillis();
    // Single-element arrays are passed to FpsCounterCallback so this time and count are shared as
    // mutable cells.
    final long[] lastFpsUpdateTime = {0};
    final int[] frameCount = {0};

    ref.fpsFrameCallback = new FpsCounterCallback(ref,

        lastFpsUpdateTime, frameCount, startTime, 0);
    Choreographer.getInstance().postFrameCallback(ref.fpsFrameCallback);

    // The check views are filled even while the activity is finishing; only the layout changes,
    // result display and launch or ad step below are skipped.
    ref.showCheckResult(ref.firstCheckView, metrics.deviceModel);
    ref.showCheckResult(ref.secondCheckView, metrics.systemProfile);
    ref.showCheckResult(ref.thirdCheckView, metrics.displayProfile);
    ref.showCheckResult(ref.fourthCheckView, metrics.cpuProfile);
    ref.showCheckResult(ref.fifthCheckView, metrics.thermalStatus);
    ref.showCheckResult(ref.sixthCheckView, metrics.powerStatus);
    ref.showCheckResult(ref.seventhCheckView, metrics.batteryStatus);
    ref.showCheckResult(ref.eighthCheckView, metrics.memoryStatus);
    ref.showCheckResult(ref.ninthCheckView, metrics.storageStatus);
    ref.showCheckResult(ref.tenthCheckView, metrics.overlayStatus);
    ref.showCheckResult(ref.eleventhCheckView, metrics.notificationStatus);
    ref.showCheckResult(ref.twelfthCheckView, metrics.launchStatus);
    ref.showCheckResult(ref.thirteenthCheckView, metrics.networkStatus);
    ref.showCheckResult(ref.fourteenthCheckView, metrics.dnsServers);

    if (!ref.isFinishing()) {
      ref.findViewById(R.id.analyse_container)
          .setVisibility(View.GONE);
      ref.rootLayout.setBackgroundColor(Color.TRANSPARENT);
      ref.progressIndicator.setVisibility(View.GONE);
      ref.progressLabel.setVisibility(View.GONE);

      ref.resultMessageView.setText(resultMsg);
      ref.resultTitleView.setText(resultTitle);
      ref.showResults();

      boolean isProUser = ref.proUser;
      // Non-pro users see the ad if it is loaded and the activity is live, after the impression is
      // logged; adCloseAction 0 makes a later close or display failure call proceedToLaunch.
      if (!isProUser) {
        LevelPlayInterstitialAd raw = ref.interstitialAd;
        if (raw != null && raw.isAdReady() && !ref.isFinishing()) {
          Analytics.logEvent("ad_imp", "analyse_to_activity", "task");
          boolean shouldShow = ref.adAllowed;
          if (shouldShow) {
            ref.adCloseAction = 0;
            ref.interstitialAd.showAd(ref);
          }
        } else {
          // With no ready ad the launch proceeds at once, and adCloseAction 1 makes a later close
          // or display failure call completeLaunch.
          ref.proceedToLaunch();
          Analytics.logEvent("ad_imp_neg", "analyse_to_activity", "task");
          ref.continueLaunch();
          ref.adCloseAction = 1;
        }
      } else {
        // Pro users skip the ad and continue straight away.
        ref.proceedToLaunch();
        ref.continueLaunch();
      }
    }
  }

  @Override
  public void onAdDisplayed(LevelPlayAdInfo adInfo) {}

  // Reklam kapandı
  @Override
  public void onAdClosed(LevelPlayAdInfo adInfo) {
    GameLaunchSetupActivity ref = activity;
    // Nothing runs once the activity is destroyed or finishing, so no launch step starts on a
    // screen that is going away.
    if (ref.isDestroyed() || ref.isFinishing()) {
      return;
    }
    // 0 continues through proceedToLaunch and 1 through completeLaunch; any other value does
    // nothing.
    if (ref.adCloseAction == 0) {
      ref.proceedToLaunch();
    } else if (ref.adCloseAction == 1) {
      ref.completeLaunch();
    }
  }

  @Override
  public void onAdInfoChanged(LevelPlayAdInfo adInfo) {}

  // Reklam gösterimi başarısız
  @Override
  public void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
    GameLaunchSetupActivity ref = activity;
    if (ref.isDestroyed() || ref.isFinishing()) {
      return;
    }
    // Unlike onAdClosed, any value other than 1 falls back to proceedToLaunch, so a failed display
    // still moves the launch on.
    if (ref.adCloseAction == 1) {
      ref.completeLaunch();
    } else {
      ref.proceedToLaunch();
    }
  }

  @Override
  public void onAdLoaded(LevelPlayAdInfo adInfo) {}

  @Override
  public void onAdLoadFailed(LevelPlayAdError adError) {}

  // Analiz başladı
  @Override
  public void onStart() {
    GameLaunchSetupActivity ref = activity;
    ref.progressIndicator.setVisibility(View.VISIBLE);
    ref.progressLabel.setVisibility(View.VISIBLE);

    // onAnalysisReady clears this again and sets analysisFinished.
    ref.analysisRunning = true;

    TextView tv = ref.statusTextView;
    if (tv != null) {
      tv.setSingleLine(true);
      tv.setMaxLines(1);
      tv.setEllipsize(TextUtils.TruncateAt.END);
      tv.setText(ref.getString(R.string.analyze_progress_prelaunch_check));
    }

    ref.startAnalysisProgress();

    if (ref.analysisAnimator != null) {
      ref.analysisAnimator.start();
    }
  }

  @Override
  public void onStatusMessage(String statusMsg) {
    // Null, empty and whitespace-only messages are ignored, so the previous status stays visible.
    if (statusMsg != null) {
      String str = statusMsg.trim();
      if (str.length() != 0) {
        TextView tv = activity.statusTextView;
        if (tv != null) {
          tv.setSingleLine(true);
          tv.setMaxLines(1);
          tv.setEllipsize(TextUtils.TruncateAt.END);
          tv.setText(str);
        }
      }
    }
  }

}
