/*
 * A Runnable whose constructor chooses between two roles. In the analysis role (stage 0) it runs a
 * five-step check. It fills one VideoInfo with graphics, performance and battery readings, reports
 * progress to the listener through the analyzer after each step, picks a preset profile, and posts
 * the final result to the analyzer's handler. Between steps it sleeps 250 ms and calls
 * ensureActive with the request id. Any throwable makes it post a second instance in the failure
 * role (stage 1), which calls onFailed only if the request is still current.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.eltevel.gamebooster.R;

public final class GfxAnalyzerTask implements Runnable {
    public final int stage;
    public final GfxAnalyzer analyzer;
    public final GfxAnalyzerListener listener;
    public final int requestId;

    /**
     * Builds the failure-role task that the catch block in run posts to the handler.
     */
    public GfxAnalyzerTask(GfxAnalyzer gfxAnalyzer, int requestId, GfxAnalyzerListener listener, Throwable th) {
        this.stage = 1;
        this.analyzer = gfxAnalyzer;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Both the failure report and the final result check isCurrent first, so a superseded
        // request produces no callback.
        if (this.stage != 0) {
            if (this.analyzer.isCurrent(this.requestId)) {
                this.listener.onFailed();
            }
            return;
        }
        GfxAnalyzerListener listener = this.listener;
        int requestId = this.requestId;
        GfxAnalyzer gfxAnalyzer = this.analyzer;
        Context context = gfxAnalyzer.context;
        Handler handler = gfxAnalyzer.handler;
        // A single record that every read step mutates; each progress report wraps it in a new
        // GraphicsResult.
        VideoInfo keepLive = new VideoInfo();
        keepLive.title = "";
        keepLive.url = "";
        keepLive.duration = 60.0f;
        keepLive.width = 1;
        keepLive.timestamp = 0;
        keepLive.height = 0;
        keepLive.visible = false;
        keepLive.bitrate = 0;
        keepLive.rate = 0.0f;
        keepLive.active = false;
        keepLive.level = -1;
        keepLive.muted = false;
        try {
            GraphicsResult graphicsResult;
            context.getString(R.string.gfx_analyzer_step_graphics_title);
            context.getString(R.string.gfx_analyzer_step_graphics_subtitle_start);
            context.getString(R.string.gfx_analyzer_label_reading_gpu);
            // postProgress receives a step number and an overall percentage. Graphics uses 0 and
            // 20, performance 30 and 48, and battery 58 and 72. The preset step uses 86, and 100
            // marks the result as ready.
            gfxAnalyzer.postProgress(listener, requestId, 1, 0, new GraphicsResult(keepLive));
            gfxAnalyzer.readGraphics(keepLive, requestId);
            context.getString(R.string.gfx_analyzer_step_graphics_title);
            context.getString(R.string.gfx_analyzer_step_graphics_subtitle_done);
            GfxAnalyzer.formatLabel(keepLive.title, context.getString(R.string.gfx_analyzer_label_gpu_detected));
            gfxAnalyzer.postProgress(listener, requestId, 1, 20, new GraphicsResult(keepLive));
            // Each sleep blocks the thread running this task; the four pauses add up to about one
            // second.
            Thread.sleep(250);
            // Any throwable from ensureActive goes to the catch block below, which reports failure
            // only for a current request.
            gfxAnalyzer.ensureActive(requestId);
            context.getString(R.string.gfx_analyzer_step_performance_title);
            context.getString(R.string.gfx_analyzer_step_performance_subtitle_start);
            context.getString(R.string.gfx_analyzer_label_checking_ram_cpu);
            gfxAnalyzer.postProgress(listener, requestId, 2, 30, new GraphicsResult(keepLive));
            gfxAnalyzer.readPerformance(keepLive, requestId);
            context.getString(R.string.gfx_analyzer_step_performance_title);
            context.getString(R.string.gfx_analyzer_step_performance_subtitle_done);
            context.getString(R.string.gfx_analyzer_performance_result_format, Integer.valueOf(keepLive.width), Long.valueOf(keepLive.timestamp));
            gfxAnalyzer.postProgress(listener, requestId, 2, 48, new GraphicsResult(keepLive));
            Thread.sleep(250);
            gfxAnalyzer.ensureActive(requestId);
            context.getString(R.string.gfx_analyzer_step_battery_title);
            context.getString(R.string.gfx_analyzer_step_battery_subtitle_start);
            context.getString(R.string.gfx_analyzer_label_reading_battery_temperature);
            gfxAnalyzer.postProgress(listener, requestId, 3, 58, new GraphicsResult(keepLive));
            gfxAnalyzer.readBattery(keepLive, requestId);
            context.getString(R.string.gfx_analyzer_step_battery_title);
            context.getString(R.string.gfx_analyzer_step_battery_subtitle_done);
            gfxAnalyzer.updateBatteryState(keepLive);
            gfxAnalyzer.postProgress(listener, requestId, 3, 72, new GraphicsResult(keepLive));
            Thread.sleep(250);
            gfxAnalyzer.ensureActive(requestId);
            // From here on, the same GraphicsResult instance serves the preset choice, the last
            // two progress reports and the final result.
            graphicsResult = new GraphicsResult(keepLive);
            context.getString(R.string.gfx_analyzer_step_preset_title);
            context.getString(R.string.gfx_analyzer_step_preset_subtitle);
            context.getString(R.string.gfx_analyzer_label_calculating_preset);
            gfxAnalyzer.postProgress(listener, requestId, 4, 86, graphicsResult);
            GfxPresetProfile gfxPresetProfile = GfxPresetSelector.select(context, graphicsResult);
            Thread.sleep(250);
            gfxAnalyzer.ensureActive(requestId);
            context.getString(R.string.gfx_check_title_ready);
            context.getString(R.string.gfx_check_subtitle_ready);
            context.getString(R.string.gfx_analyzer_label_preset_ready, gfxPresetProfile.presetName);
            gfxAnalyzer.postProgress(listener, requestId, 5, 100, graphicsResult);
            if (gfxAnalyzer.isCurrent(requestId)) {
                handler.post(new GfxResultDispatch(gfxAnalyzer, requestId, listener, gfxPresetProfile, graphicsResult, 1));
            }
        } catch (Throwable th) {
            if (gfxAnalyzer.isCurrent(requestId)) {
                handler.post(new GfxAnalyzerTask(gfxAnalyzer, requestId, listener, th));
            }
        }
    }

    /**
     * Analysis-role constructor; stage 0 makes run perform the full check.
     */
    public GfxAnalyzerTask(GfxAnalyzer gfxAnalyzer, GfxAnalyzerListener listener, int requestId) {
        this.stage = 0;
        this.analyzer = gfxAnalyzer;
        this.listener = listener;
        this.requestId = requestId;
    }
}
