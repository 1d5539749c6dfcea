package unnamed;

import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;

/**
 * Runs once the app is ready for ads: kind 1 loads GfxProfileActivity's interstitial.
 */
public final class ReadyRunnable implements Runnable {
    public final GfxProfileActivity activity;
    public final int kind;

    public ReadyRunnable(GfxProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.loadInterstitial();
    }
}
