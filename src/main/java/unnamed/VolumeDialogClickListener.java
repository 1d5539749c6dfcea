package unnamed;

import android.content.DialogInterface;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;

/** The volume booster warning's buttons: kind 0 cancels (the switch goes back off), 1 turns the volume HUD on. */
public final class VolumeDialogClickListener implements DialogInterface.OnClickListener {
    public final GameLaunchSetupActivity activity;
    public final int kind;

    public VolumeDialogClickListener(GameLaunchSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                activity.cancelVolumeBooster();
                dialog.dismiss();
                return;
            default:
                activity.settings.putBoolean("HUD_VOLUME_ENABLED", true);
                dialog.dismiss();
        }
    }
}
