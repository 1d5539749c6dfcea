package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener shared by several screens; kind picks the role. Kind 0 is the home HUD dialog's
 * "not now" button: it closes the dialog and continues to the game's setup screen.
 */
public final class UuidCopyListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public UuidCopyListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) first;
                ((Dialog) second).dismiss();
                Analytics.logEvent("play", "app_fragment", "app_adapter");
                fragment.openSetupActivity((GameItem) third);
                return;
            }
        }
    }
}
