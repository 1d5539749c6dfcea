package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

/**
 * A screen the Switcher opened has closed: the Switcher is idle again and routes on. Kind 0 is the
 * wizard, which on completion starts a fresh Switcher itself (CheckFragment.finishCheck), so this
 * one closes rather than route a second time; left early, the app closes with it.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SwitcherActivity activity;
    public final int kind;

    public ResultCallback(SwitcherActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.activeFlow = 0;
        if (kind == 0) {
            activity.finish();
            return;
        }
        activity.routeLaunch();
    }
}
