package unnamed;

import android.os.Handler;
import android.os.SystemClock;

/**
 * CheckFragment's analysis listener (the CheckFragment part of MultiRoleHandler, kind 18). It
 * paces the step updates so each stays readable, saves the chosen preset and shows it.
 */
public final class CheckResultHandler implements GfxAnalyzerListener {
    public final CheckFragment target;

    public CheckResultHandler(CheckFragment target) {
        this.target = target;
    }

    @Override
    public void onFailed() {
        CheckFragment fragment = (CheckFragment) target;
        if (!fragment.isAdded()) {
            return;
        }
        // The failure UI never runs before the last paced step update (startTimeMillis). With
        // now at 1000 and startTimeMillis at 1500, it runs at 1500.
        long ts = Math.max(SystemClock.uptimeMillis(), fragment.startTimeMillis);
        Handler handler = fragment.uiHandler;

        handler.postAtTime(new DispatchRunnable4(fragment, 9), ts);
    }

    /**
     * The store is created lazily if missing. The preset is saved at once; the success screen
     * shows 320 ms after the later of now and the last step update: now 1000 and last 1200 give
     * 1520.
     */
    @Override
    public void onResult(GfxPresetProfile record , GraphicsResult log ) {
        CheckFragment f = (CheckFragment) target;
        if (!f.isAdded()) return;
        if (f.resultStore == null) {
            f.resultStore = new GfxProfileManager(f.requireContext(), 23);
        }
        f.resultStore.savePreset(record);
        f.currentResult = record;

        long ts = Math.max(SystemClock.uptimeMillis(), f.startTimeMillis) + 320;
        f.uiHandler.postAtTime(new CheckSuccessTask(f, record,0), ts);
    }

    /**
     * The first step update posts immediately. After that, each post is at least 430 ms after the
     * previous one: last 900 and now 1000 give 1330. Storing ts keeps the next update spaced after
     * this one.
     */
    @Override
    public void onProgress(Segment result, GraphicsResult log) {
        CheckFragment fragment = (CheckFragment) target;
        if (!fragment.isAdded()) return;

        long ts = SystemClock.uptimeMillis();
        if (fragment.startTimeMillis != 0) ts = Math.max(ts, fragment.startTimeMillis + 430);

        fragment.startTimeMillis = ts;

        fragment.uiHandler.postAtTime(new TaskRunnable(3, fragment, result, log), ts);
    }
}
