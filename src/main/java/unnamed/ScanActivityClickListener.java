/*
 * Handles clicks for a ScanActivity, with the action given at construction choosing the reaction:
 * share, open another screen through ScreenNavigator, or close the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

public final class ScanActivityClickListener implements View.OnClickListener {
    public final int action;
    public final ScanActivity activity;

    public ScanActivityClickListener(ScanActivity scanActivity, int i) {
        this.action = i;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Action 0 shares plain text whose body is the share_text string resource, through
                // a system chooser titled Sharing Option.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Game Assistant Share");
                intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text));
                activity.startActivity(Intent.createChooser(intent, "Sharing Option"));
                return;
            }
            case 1: {
                ScreenNavigator.open(this.activity, null);
                return;
            }
            // Any action other than 0 or 1 finishes the activity.
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
