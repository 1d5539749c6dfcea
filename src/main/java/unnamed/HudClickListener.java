/*
 * Handles clicks on the home fragment's controls, with the type fixed at construction picking the
 * action. Types 0 and 1 open the graphics profile screen, and type 1 forces a retest. Types 2, 3
 * and 4 open the profile hub, scan or settings screen and log an analytics event. Any other type
 * offers the widget suggestion dialog or else refreshes the fragment's widget suggestion.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.eltevel.gamebooster.helper.dialogs.widget.WidgetSuggestionHelper;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

public final class HudClickListener implements View.OnClickListener {
    /**
     * Set once per listener; values outside 0 to 4 fall into the widget branch.
     */
    public final int type;
    public final GameBoosterHomeFragment fragment;

    public HudClickListener(GameBoosterHomeFragment gameBoosterHomeFragment, int type) {
        this.type = type;
        this.fragment = gameBoosterHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                String[] units = GameBoosterHomeFragment.UNITS;
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), (Class<?>) GfxProfileActivity.class));
                return;
            }
            case 1: {
                String[] units = GameBoosterHomeFragment.UNITS;
                Intent intent = new Intent(this.fragment.requireContext(), (Class<?>) GfxProfileActivity.class);
                // Adds the force_retest extra set to true, which is the only difference from type
                // 0.
                intent.putExtra("force_retest", true);
                this.fragment.startActivity(intent);
                return;
            }
            case 2: {
                String[] units = GameBoosterHomeFragment.UNITS;
                Analytics.logEvent("profilehud_click", "app_fragment", "button");
                // Stores zero under INSIGHTS_TOTAL before refreshing the badge, so the badge reads
                // the cleared value.
                this.fragment.preferencesHolder.putInt(0, "INSIGHTS_TOTAL");
                this.fragment.updateInsightsBadge();
                this.fragment.startActivity(new Intent(this.fragment.getContext(), (Class<?>) GameProfileHubActivity.class));
                return;
            }
            case 3: {
                String[] units = GameBoosterHomeFragment.UNITS;
                this.fragment.startActivity(new Intent(this.fragment.getContext(), (Class<?>) ScanActivity.class));
                Analytics.logEvent("analyse_click", "app_fragment", "button");
                return;
            }
            case 4: {
                String[] units = GameBoosterHomeFragment.UNITS;
                Analytics.logEvent("hud_click", "app_fragment", "card");
                Intent intent = new Intent(this.fragment.getContext(), (Class<?>) SettingsActivity.class);
                // Passes type hud_focus to the settings screen.
                intent.putExtra("type", "hud_focus");
                this.fragment.startActivity(intent);
                return;
            }
            default: {
                String[] units = GameBoosterHomeFragment.UNITS;
                Context context = this.fragment.requireContext();
                // The dialog is considered only when the game launcher widget is not already
                // present.
                if (context != null && !WidgetSuggestionHelper.hasGameLauncherWidget(context)) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("widget_suggestion_dialog", Context.MODE_PRIVATE);
                    // A stored dont_show_again flag in the widget_suggestion_dialog preferences
                    // suppresses the dialog; a missing flag defaults to false.
                    if (!sharedPreferences.getBoolean("dont_show_again", false)) {
                        Analytics.logEvent("widget_add_to_home_click", "app_fragment", "game_launcher_header");
                        // Returns right after showing the dialog, so the widget suggestion is not
                        // refreshed on this path.
                        WidgetSuggestionHelper.showWidgetSuggestion(this.fragment.requireActivity(), new WidgetDialogCallback(this.fragment));
                        return;
                    }
                }
                // Reached when the widget already exists or the user opted out of the dialog.
                this.fragment.updateWidgetSuggestion();
                return;
            }
        }
    }
}
