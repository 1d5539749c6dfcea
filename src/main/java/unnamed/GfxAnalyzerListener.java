package unnamed;

/**
 * Receives the GFX analysis on the main thread: each step's progress (position = step 1..5,
 * length = percent), then either the chosen preset or a failure.
 */
public interface GfxAnalyzerListener {
    void onProgress(Segment step, GraphicsResult result);

    void onResult(GfxPresetProfile preset, GraphicsResult result);

    void onFailed();
}
