/*
 * Routes each settings-screen click by kind, which is fixed when the listener is created. Most
 * kinds open another screen or a Google Play page, some show a dialog, 7 closes the screen, and 11
 * to 13 cover the consent form and the Firebase push token. Any unmatched kind, such as 14, falls
 * to default and opens the volume screen, so an unassigned kind still opens a screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.feedback.FeedbackActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;
import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Clicks of the settings screen; kind picks the row or button.
 */
public final class SettingsClickListener2 implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener2(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            // Kinds 0 and 6 share the GFX profile screen, so two rows lead to the same place.
            case 6:
                activity.startActivity(new Intent(activity, GfxProfileActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, FpsSetupActivity.class));
                return;
            case 2:
            case 3:
                // The privacy policy and terms addresses are not in the code, so these rows open
                // nothing.
                return;
            case 4:
                showMessage(R.string.settings_licenses, R.string.settings_licenses_text);
                return;
            case 5:
                showMessage(R.string.settings_icon_authors, R.string.settings_icon_authors_text);
                return;
            case 7:
                activity.finish();
                return;
            case 8:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                return;
            case 9:
                // Opens the app's own store listing, built from the package name so it follows the
                // installed app id.
                activity.openUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                return;
            case 10:
                // Opens the Google Play subscriptions page for this package.
                activity.openUrl("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
                return;
            case 11:
                // A form error is shown as a short toast; a form that succeeds needs no reply
                // here.
                UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
                    if (formError != null) {
                        Toast.makeText(activity, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            case 12:
                // Asks Firebase for this device's push token and reports whether there is one.
                try {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
                            Toast.makeText(activity, task.isSuccessful() && task.getResult() != null ? R.string.settings_fcm_ok : R.string.settings_fcm_failed, Toast.LENGTH_SHORT).show());
                } catch (IllegalStateException e) {
                    Toast.makeText(activity, R.string.settings_fcm_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            case 13:
                // Shows the token stored under "tokenFCM" in the app preferences, or the "none"
                // string when nothing is stored; it reads the saved copy rather than asking
                // Firebase.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.settings_fcm_token)
                        .setMessage(activity.preferencesHolder.prefs.getString("tokenFCM", activity.getString(R.string.none)))
                        .setPositiveButton(R.string.settings_ok, null)
                        .show();
                return;
            default:
                activity.startActivity(new Intent(activity, VolumeActivity.class));
        }
    }

    /**
     * Plain information dialog with a title, a message and one OK button that only dismisses it.
     */
    public void showMessage(int title, int message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.settings_ok, null)
                .show();
    }
}
