package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;

/** Opens the readiness check's info dialog (the device check's and the pre-launch screen's info buttons). */
public final class ScreenNavigator {
    public static void open(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.analyze_info_title)
                .setMessage(R.string.analyze_info_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
