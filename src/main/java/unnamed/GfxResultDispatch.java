package unnamed;

/**
 * Delivers one GFX analysis report on the main thread, if its request is still current: kind 0
 * a step's progress (payload is the Segment), kind 1 the chosen preset.
 */
public final class GfxResultDispatch implements Runnable {
    public final GfxAnalyzer analyzer;
    public final int requestId;
    public final GfxAnalyzerListener listener;
    public final Object payload;
    public final GraphicsResult result;
    public final int kind;

    public GfxResultDispatch(GfxAnalyzer analyzer, int requestId, GfxAnalyzerListener listener, Object payload, GraphicsResult result, int kind) {
        this.analyzer = analyzer;
        this.requestId = requestId;
        this.listener = listener;
        this.payload = payload;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!analyzer.isCurrent(requestId)) {
            return;
        }
        if (kind == 0) {
            listener.onProgress((Segment) payload, result);
        } else {
            listener.onResult((GfxPresetProfile) payload, result);
        }
    }
}
