package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import rikka.shizuku.Shizuku;

/**
 * Click listener of several screens: target is the screen and kind the control it serves.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (target instanceof AddGameActivity) {
            AddGameActivity activity = (AddGameActivity) target;
            switch (kind) {
                case 0:
                    // The search bar: focus the field, then open the keyboard (DispatchTask 2).
                    activity.searchEditText.requestFocus();
                    view.post(new DispatchTask(2, activity, view));
                    return;
                case 1:
                    // The clear icon empties the search; the watcher then shows every app again.
                    activity.searchEditText.setText("");
                    return;
                default:
                    // The toolbar's back arrow.
                    activity.finish();
                    return;
            }
        }
        if (target instanceof FpsSetupActivity) {
            FpsSetupActivity activity = (FpsSetupActivity) target;
            switch (kind) {
                case 0:
                    activity.startIntentSafely(ShizukuClient.getUsageAccessIntent(activity));
                    return;
                case 4:
                    // The Shizuku manager's store page.
                    activity.startIntentSafely(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api")));
                    return;
                case 5:
                    activity.startIntentSafely(ShizukuClient.getManagerIntent(activity));
                    return;
                case 6:
                    // The answer arrives through PingStatusListener.
                    try {
                        Shizuku.requestPermission(0);
                    } catch (RuntimeException e) {
                        Toast.makeText(activity, R.string.fps_setup_action_failed, Toast.LENGTH_SHORT).show();
                    }
                    return;
                default:
                    // 1 is the toolbar's back arrow, 2 and 3 the done buttons.
                    activity.finish();
                    return;
            }
        }
        if (target instanceof GfxProfileActivity) {
            GfxProfileActivity activity = (GfxProfileActivity) target;
            switch (kind) {
                case 1:
                case 2:
                    // Retest on the result and try again on the error panel run a new analysis.
                    activity.startTest();
                    return;
                default:
                    // 0 is the close button, 3 the toolbar's back arrow.
                    activity.finish();
                    return;
            }
        }
        if (target instanceof GameSuccessActivity) {
            GameSuccessActivity activity = (GameSuccessActivity) target;
            if (kind == 0) {
                // Share: the whole report as an image.
                activity.shareCard(activity.mainScrollView);
            } else {
                // The close icon.
                activity.finish();
            }
            return;
        }
        if (target instanceof SessionNoDataActivity) {
            // The OK button (0) and the toolbar's back arrow (1) both close the screen.
            ((SessionNoDataActivity) target).finish();
        }
    }
}
