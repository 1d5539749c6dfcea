package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

/**
 * Back on the session report (kind 3): nothing while the report is still loading, otherwise the
 * report closes.
 */
public final class BackPressedHandler extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public BackPressedHandler(Object target, int kind) {
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        GameSuccessActivity activity = (GameSuccessActivity) target;
        if (activity.isRevealed) {
            activity.finish();
        }
    }
}
