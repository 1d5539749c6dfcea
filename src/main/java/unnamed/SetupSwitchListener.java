/*
 * Handles switch changes on the game launch setup screen, with one of three behaviours chosen by
 * the kind code. Kind 0 enables the HUD when it can, or sends the user to the permission screen.
 * Kind 1 toggles the volume panel and then either disables the volume setting or shows a warning
 * dialog. Any other kind passes the new state to onOptionChecked. Kind 0 shares the
 * suppressSwitchEvents flag with the activity, both honouring it and setting it around its own
 * setChecked call.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

public final class SetupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the behaviour in onCheckedChanged; fixed at construction.
     */
    public final int kind;
    public final GameLaunchSetupActivity activity;

    public SetupSwitchListener(GameLaunchSetupActivity gameLaunchSetupActivity, int i) {
        this.kind = i;
        this.activity = gameLaunchSetupActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                GameLaunchSetupActivity gameLaunchSetupActivity = this.activity;
                // While the activity suppresses events, the change is ignored entirely, including
                // the final refresh of switch states.
                if (!gameLaunchSetupActivity.suppressSwitchEvents) {
                    // Turning the switch off, or on while the HUD is blocked, skips straight to
                    // updateSwitchStates.
                    if (z && !gameLaunchSetupActivity.isHudBlocked()) {
                        HudController hudController;
                        // The HUD is enabled only with overlay permission and a ready controller,
                        // and the setting is saved before the HUD is refreshed.
                        if (Settings.canDrawOverlays(gameLaunchSetupActivity) && (hudController = gameLaunchSetupActivity.hudController) != null && hudController.isReady()) {
                            gameLaunchSetupActivity.settings.putBoolean("HUD_ENABLED", true);
                            gameLaunchSetupActivity.refreshHud(false);
                        } else {
                            // Reset the switch without re-entering this listener, then ask for the overlay permission.
                            gameLaunchSetupActivity.suppressSwitchEvents = true;
                            gameLaunchSetupActivity.hudSwitch.setChecked(false);
                            gameLaunchSetupActivity.suppressSwitchEvents = false;
                            gameLaunchSetupActivity.awaitingPermissionResult = true;
                            gameLaunchSetupActivity.startActivity(new Intent(gameLaunchSetupActivity, (Class<?>) PermissionManagerActivity.class));
                        }
                    }
                    gameLaunchSetupActivity.updateSwitchStates();
                    break;
                }
                break;
            case 1:
                // Toggles the panel whatever z is: it expands when the panel is not currently
                // VISIBLE.
                activity.setVolumePanelExpanded(activity.volumePanel.getVisibility() != View.VISIBLE);
                // Turning the switch off saves HUD_VOLUME_ENABLED as false at once. Turning it on
                // does not write the setting here; it shows a warning dialog instead.
                if (!z) {
                    activity.settings.putBoolean("HUD_VOLUME_ENABLED", false);
                    break;
                } else {
                    TextView textView = new TextView(activity);
                    textView.setText(R.string.volume_booster_label);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(20.0f);
                    // Padding of 24 density-independent pixels; at density 2.0 that is 48 pixels,
                    // with no bottom padding.
                    int padding = (int) (activity.getResources().getDisplayMetrics().density * 24.0f);
                    textView.setPadding(padding, padding, padding, 0);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setCustomTitle(textView);
                    dialogBuilder.setMessage(R.string.volume_booster_warning);
                    // Both buttons use one listener class, told apart by code 0 for cancel and 1
                    // for confirm. Dismissing the dialog in other ways goes to a separate cancel
                    // listener.
                    VolumeDialogClickListener cancelListener = new VolumeDialogClickListener(activity, 0);
                    dialogBuilder.setNegativeButton(R.string.volume_booster_cancel, cancelListener);
                    VolumeDialogClickListener confirmListener = new VolumeDialogClickListener(activity, 1);
                    dialogBuilder.setPositiveButton(R.string.volume_booster_confirm, confirmListener);
                    dialogBuilder.setOnCancelListener(new VolumeDialogCancelListener(activity, 0));
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.setOnShowListener(new DialogShowListener(dialog, 0));
                    dialog.show();
                    break;
                }
            default:
                this.activity.onOptionChecked(z);
                break;
        }
    }
}
