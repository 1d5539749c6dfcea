/*
 * Applies one precomputed loading step to the report's loading views on the main thread. Every
 * value is fixed at construction, so a step shows exactly what was posted even when other steps
 * are queued behind it, and each view is touched only if it exists.
 */
package unnamed;

import android.view.View;

import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

/**
 * One step of the report's loading screen, posted by GameSuccessActivity.postSampleReport: the
 * progress (0..100), the step counter text, the metric being read, the operation title and
 * subtitle and the result line (formatted with args); ready shows the "ready" line.
 */
public final class SampleReportRunnable implements Runnable {
    public final GameSuccessActivity activity;
    public final int progress;
    public final String stepText;
    public final int componentRes;
    public final int titleRes;
    public final int subtitleRes;
    public final int resultRes;
    public final boolean ready;
    public final Object[] args;

    public SampleReportRunnable(GameSuccessActivity activity, int progress, String stepText, int componentRes, int titleRes,
                                int subtitleRes, int resultRes, boolean ready, Object[] args) {
        this.activity = activity;
        this.progress = progress;
        this.stepText = stepText;
        this.componentRes = componentRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.resultRes = resultRes;
        this.ready = ready;
        this.args = args;
    }

    @Override
    public final void run() {
        GameSuccessActivity a = this.activity;
        // A step that arrives after the activity starts closing or after the report has been
        // revealed is dropped, so late posts cannot overwrite the final screen.
        if (a.isFinishing() || a.isDestroyed() || a.isRevealed) return;
        if (a.loadingProgress != null) a.loadingProgress.setProgressCompat(progress, true);
        // The numeric label mirrors the bar: for example, progress 40 shows "40%".
        if (a.loadingProgressNumberText != null) a.loadingProgressNumberText.setText(progress + "%");
        if (a.loadingStageText != null) a.loadingStageText.setText(stepText);
        if (a.loadingActiveComponentText != null) a.loadingActiveComponentText.setText(componentRes);
        if (a.loadingOperationTitleText != null) a.loadingOperationTitleText.setText(titleRes);
        if (a.loadingOperationSubtitleText != null) a.loadingOperationSubtitleText.setText(subtitleRes);
        // args fills the placeholders of the result string resource, so its count and types must
        // match that resource's format.
        if (a.loadingDeviceResultText != null) a.loadingDeviceResultText.setText(a.getString(resultRes, args));
        if (a.loadingReadyText != null) a.loadingReadyText.setVisibility(ready ? View.VISIBLE : View.GONE);
    }
}
