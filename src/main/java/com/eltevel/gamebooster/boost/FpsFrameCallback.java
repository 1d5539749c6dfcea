/*
 * Measures frame rate while posted: each Choreographer frame stores its nanosecond timestamp in
 * the activity, every 1000th measured frame shows the rate from the latest single interval, and
 * the callback then re-posts itself.
 */
package com.eltevel.gamebooster.boost;

import android.view.Choreographer;

class FpsFrameCallback implements Choreographer.FrameCallback {
  final AnalyseToStartGameActivity activity;

  FpsFrameCallback(AnalyseToStartGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doFrame(long j) {
    long j2 = activity.lastFrameTime;
    if (j2 != 0) {
      int i = activity.frameCounter + 1;
      activity.frameCounter = i;
      if (i >= 1000) {
        // An interval of 16,666,667 ns gives 60.00.
        activity.runOnUiThread(() -> (activity).fpsTextView.setText(String.format("%.2f",
            1000.0 / ((j - activity.lastFrameTime) * 0.000001))));
        activity.frameCounter = 0;
      }
    }
    activity.lastFrameTime = j;
    Choreographer.getInstance().postFrameCallback(this);
  }
}
