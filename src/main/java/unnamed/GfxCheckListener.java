package unnamed;

import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * GfxProfileActivity's analysis listener (step UI through TaskRunnable kind 10, the result through
 * TaskDispatcher kind 10, the retry panel on failure) and its interstitial listener.
 */
public final class GfxCheckListener implements GfxAnalyzerListener, LevelPlayInterstitialAdListener {
    public final GfxProfileActivity activity;

    public GfxCheckListener(GfxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(Segment step, GraphicsResult result) {
        activity.mainHandler.post(new TaskRunnable(10, this, step, result));
    }

    /**
     * The preset is cached before it is shown, so reopening the screen shows it without a new
     * analysis. The device values feed the condition card.
     */
    @Override
    public final void onResult(GfxPresetProfile preset, GraphicsResult result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.resultStore.savePreset(preset);
        activity.conditionData = result;
        activity.hasCondition = true;
        activity.mainHandler.post(new TaskDispatcher(10, this, preset));
    }

    @Override
    public final void onFailed() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.cancelProgressAnimation();
        if (activity.loadingRoot != null) {
            activity.loadingRoot.setVisibility(View.GONE);
        }
        if (activity.resultRoot != null) {
            activity.resultRoot.setVisibility(View.GONE);
        }
        if (activity.errorRoot != null) {
            activity.errorRoot.setVisibility(View.VISIBLE);
        }
        if (activity.errorMessageText != null) {
            activity.errorMessageText.setText(R.string.gfx_label_analysis_failed);
        }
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
}
