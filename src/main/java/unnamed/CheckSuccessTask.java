/*
 * CheckResultHandler.onResult posts this at a paced time. It switches CheckFragment from its check
 * and result layouts to the success layout and fills that with the preset's name, summary, FPS
 * target, graphics quality and thermal risk.
 */
package unnamed;

import android.view.View;

/**
 * Kind 0: shows CheckFragment's success screen for the preset the analysis chose.
 */
public final class CheckSuccessTask implements Runnable {
    public final CheckFragment fragment;
    public final GfxPresetProfile preset;
    public final int kind;

    public CheckSuccessTask(CheckFragment fragment, GfxPresetProfile preset, int kind) {
        this.fragment = fragment;
        this.preset = preset;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CheckFragment fragment = this.fragment;
        // The post can run after the fragment is detached or its view is destroyed, so both are
        // checked before any view is touched.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        // The animator is stopped first, then the check and result layouts are hidden so that only
        // the success layout shows.
        fragment.stopAnimator();
        fragment.checkLayout.setVisibility(View.GONE);
        fragment.gfxResultRoot.setVisibility(View.GONE);
        fragment.gfxSuccessRoot.setVisibility(View.VISIBLE);
        fragment.successPresetNameText.setText(preset.presetName);
        fragment.successPresetSummaryText.setText(preset.summary);
        fragment.successFpsText.setText(preset.fpsTarget);
        fragment.successGraphicsText.setText(preset.graphicsQuality);
        fragment.successHeatText.setText(preset.thermalRisk);
    }
}
