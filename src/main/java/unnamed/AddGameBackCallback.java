package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

/** Back on the add-game screen: closes it, so Home shows the changed games. */
public final class AddGameBackCallback extends OnBackPressedCallback {
    public final AddGameActivity activity;

    public AddGameBackCallback(AddGameActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
