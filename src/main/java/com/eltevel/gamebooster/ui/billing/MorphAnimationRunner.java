package com.eltevel.gamebooster.ui.billing;

/**
 * Advances the morph phase on each frame while the background is animating.
 */
public final class MorphAnimationRunner implements Runnable {

  public final UpgradeActivity.HorizontalMorphBackground view;

  public MorphAnimationRunner(UpgradeActivity.HorizontalMorphBackground view) {
    this.view = view;
  }

  @Override
  public void run() {
    // Reschedules itself only while animating is true, so clearing the flag stops the loop. At 16
    // ms per frame, phase grows by about 3.1 per second.
    if (view.animating) {
      view.phase += 0.05f;
      view.invalidate();
      view.postDelayed(this, 16); // ~60 FPS
    }
  }
}
