package unnamed;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

/**
 * Hands a background result to its screen on the main thread. Kind 4: the pre-launch screen's
 * profile summary for request number value. Kind 5: a report log line from string resource value
 * formatted with payload (Object[]).
 */
public final class DeferredCallback implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredCallback(int value, int kind, Object target, Object payload) {
        this.value = value;
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((GameLaunchSetupActivity) target).bindProfileSummary(value, (GameProfileSummary) payload);
                return;
            default:
                GameSuccessActivity activity = (GameSuccessActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.appendLiveLog(activity.getString(value, (Object[]) payload));
                }
        }
    }
}
