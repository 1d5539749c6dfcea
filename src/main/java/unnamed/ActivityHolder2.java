package unnamed;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;

/** Hands the pre-launch screen to ServiceController, which asks it whether the interstitial is ready. */
public final class ActivityHolder2 {
    public final GameLaunchSetupActivity activity;

    public ActivityHolder2(GameLaunchSetupActivity activity) {
        this.activity = activity;
    }
}
