package unnamed;

import com.eltevel.gamebooster.App;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

/** Ad SDK init result: success runs the queued ad work, failure allows a later retry. */
public final class AdsInitListener implements LevelPlayInitListener {
    public final App app;

    public AdsInitListener(App app) {
        this.app = app;
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        app.initDone = true;
        app.mainHandler.post(new DispatchRunnable4(app, 6));
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        app.initStarted = false;
    }
}
