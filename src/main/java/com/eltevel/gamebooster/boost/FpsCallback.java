package com.eltevel.gamebooster.boost;

import android.view.Choreographer;

/**
 * Reposts itself on every frame until onPause removes it.
 */
class FpsCallback implements Choreographer.FrameCallback {
    final AnalyseActivity activity;

    FpsCallback(AnalyseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
       final double fps ;
        // A zero time means there is no previous frame, so only the timestamp is kept.
        if (activity.lastFrameTime != 0) {
            activity.frameCount++; // Çerçeve sayısını artırın

            // Update FPS every 1000 frames
            if (activity.frameCount >= 1000) {
                // Calculate FPS from the last frame interval
                final double elapsedTimeMillis = (frameTimeNanos - activity.lastFrameTime) * 1e-06;
                 // Uses only the last frame interval, not the whole batch; 16.67 ms gives 60.00.
                 fps = 1000.0 / elapsedTimeMillis;

                // Update the FPS text on the UI thread
                activity.runOnUiThread(() -> activity.fpsText.setText(String.format("%.2f", fps)));

                // Reset the frame count for the next batch
                activity.frameCount = 0;
            }
        }
        activity.lastFrameTime = frameTimeNanos;

        // Schedule the next frame callback
        Choreographer.getInstance().postFrameCallback(this);
    }
}
