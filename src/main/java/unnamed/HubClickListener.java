/*
 * One listener class serves four hub controls and switches on kind. Kinds 0 and 1 leave the hub,
 * for the settings screen or the main screen. Kind 2 flips the activity's sort mode and refreshes
 * its list in place, and any other kind finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/** Clicks of the insights hub: 0 HUD card, 1 choose a game, 2 sort, 3 back. */
public final class HubClickListener implements View.OnClickListener {
    public final GameProfileHubActivity activity;
    public final int kind;

    public HubClickListener(GameProfileHubActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Analytics.logEvent("hud_click", "game_profile_hub", "card");
                Intent intent = new Intent(activity, SettingsActivity.class);
                // The hud_focus extra asks SettingsActivity for its HUD card, the same value
                // HudSwitchListener sends.
                intent.putExtra("type", "hud_focus");
                activity.startActivity(intent);
                return;
            }
            case 1: {
                // The games are picked on the home tab.
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and drops the
                // screens above it instead of stacking a new copy; finish() then removes the hub
                // as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2:
                // Toggles between 1 (play count) and 0 (A to Z): 1 becomes 0, while 0 or any other
                // value becomes 1.
                activity.sortMode = activity.sortMode == 1 ? 0 : 1;
                activity.sortText.setText(activity.getString(activity.sortMode == 1
                        ? R.string.game_profiles_sorted_by_play_count
                        : R.string.game_profiles_sorted_by_a_z));
                activity.updateGameList();
                return;
            // Kind 3, and any kind not handled above, closes the hub.
            default:
                activity.finish();
        }
    }
}
