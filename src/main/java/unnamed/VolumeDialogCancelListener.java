package unnamed;

import android.content.DialogInterface;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;

/** Dismissing the volume booster warning counts as cancel: the switch goes back off. */
public final class VolumeDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GameLaunchSetupActivity activity;
    public final int kind;

    public VolumeDialogCancelListener(GameLaunchSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelVolumeBooster();
    }
}
