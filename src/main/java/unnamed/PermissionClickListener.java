/*
 * Click handler for the permission manager screen; its mode picks the action. Mode 0 handles the
 * overlay permission and mode 1 handles usage access. Each refreshes the step UI if the permission
 * is already granted. Otherwise it records the pending step, marks the activity as waiting on
 * settings, logs an analytics event and opens the system settings screen. Every other mode
 * finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.permission.PermissionManagerActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int mode;
    public final PermissionManagerActivity managerActivity;

    public PermissionClickListener(PermissionManagerActivity managerActivity, int mode) {
        this.mode = mode;
        this.managerActivity = managerActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionManagerActivity activity = this.managerActivity;
        switch (this.mode) {
            case 0:
                if (Settings.canDrawOverlays(activity)) {
                    activity.updateStepUi();
                } else {
                    // pendingStep and waitingSettings are set before launching so they are already
                    // in place when the user returns. Both are reset if no settings screen can be
                    // opened.
                    activity.pendingStep = 1;
                    activity.waitingSettings = true;
                    Intent intent;
                    // From API 30 on, the intent carries no package URI; earlier versions point at
                    // this app's page directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    } else {
                        intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
                    }
                    Analytics.logEvent("permission_overlay_requested", "permission_manager", "user");
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e2) {
                        // Retries once with the generic intent before giving up and showing the
                        // error toast.
                        try {
                            activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                        } catch (Exception e3) {
                            activity.waitingSettings = false;
                            activity.pendingStep = 0;
                            Toast.makeText(activity, R.string.permission_settings_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            case 1:
                if (PermissionManagerActivity.hasUsageStatsAccess(activity)) {
                    activity.updateStepUi();
                } else {
                    activity.pendingStep = 2;
                    activity.waitingSettings = true;
                    // Usage access gets a single attempt with no fallback intent.
                    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    Analytics.logEvent("permission_usage_requested", "permission_manager", "user");
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.waitingSettings = false;
                        activity.pendingStep = 0;
                        Toast.makeText(activity, R.string.permission_settings_error, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            // Mode 2 and any unrecognised mode both just finish the activity.
            case 2:
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
