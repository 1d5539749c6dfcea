/*
 * Shows the outcome of clearing a game's profile. A failure only shows a toast, while success
 * switches the page to its empty state, hides the clear button and confirms with a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

/** Kind 1: GameProfileActivity after its rows were deleted (DispatchRunnable4 kind 16): the page shows the empty profile. */
public final class UiResultRunnable implements Runnable {
    public final GameProfileActivity activity;
    public final boolean success;
    public final int kind;

    public UiResultRunnable(GameProfileActivity activity, boolean success, int kind) {
        this.activity = activity;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Nothing is touched on a finishing or destroyed activity, since this may run after the
        // screen has gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!success) {
            Toast.makeText(activity, R.string.game_profile_clear_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showEmptyState();
        if (activity.clearProfileButton != null) {
            activity.clearProfileButton.setVisibility(View.GONE);
        }
        Toast.makeText(activity, R.string.game_profile_cleared, Toast.LENGTH_SHORT).show();
    }
}
