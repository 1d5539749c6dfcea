/*
 * Binds one row of the game list (icon, name and training label) and routes taps on it. Each tap
 * reads the GameAppsAdapter, whose items list and lastClickTime every holder shares, and acts on
 * that adapter's GameBoosterHomeFragment. A "no_package" row opens AddGameActivity and
 * "reflex_rush" opens ReflexRushActivity. Any other package goes through a HUD check that can show
 * a widget suggestion or an enable-HUD dialog before openSetupActivity runs. Counters kept in the
 * fragment's FpsPrefs decide how often that dialog appears.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.helper.dialogs.widget.WidgetSuggestionHelper;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

import java.util.Random;

public final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final GameAppsAdapter adapter;
    public final LinearLayout itemLayout;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView trainingView;

    /**
     * Child views are looked up once per holder; an id missing from the row layout leaves its
     * field null.
     */
    public AppViewHolder(GameAppsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = itemView.findViewById(R.id.appImage);
        this.nameView = itemView.findViewById(R.id.appName);
        this.itemLayout = itemView.findViewById(R.id.appItem);
        this.trainingView = itemView.findViewById(R.id.training_textView);
    }

    @Override
    public void onClick(View v) {
        int position;
        GameAppsAdapter ourAdapter = this.adapter;
        GameBoosterHomeFragment fragment = ourAdapter.fragment;

        // Position is -1 when the holder is not bound to this adapter.
        position = getBindingAdapterPosition();

        // The size check also rejects a position that is past the end of the current list, so get
        // is never called with a stale index.
        if (position != -1 && position < ourAdapter.items.size()) {
            GameItem item = (GameItem) ourAdapter.items.get(position);
            // Rows without an item or package name return before the timestamp is written, so they
            // don't open a debounce window that blocks the next real tap.
            if (item == null || item.packageName == null) return;

            // ignore clicks that come within 600 ms of the previous one
            long clickTime = SystemClock.elapsedRealtime();
            // lastClickTime lives on the adapter, so the window spans all rows: after a tap at
            // 1000 ms, a tap on another row at 1400 ms is dropped. A dropped tap does not update
            // the time, so the window always runs from the last accepted tap. elapsedRealtime is
            // unaffected by wall-clock changes.
            if (clickTime - ourAdapter.lastClickTime < 600) return;
            ourAdapter.lastClickTime = clickTime;

            if ("no_package".equals(item.packageName)) {
                Analytics.logEvent("add_game", "app_fragment", "app_adapter");
                // Sets the fragment's needsRamRefresh flag before leaving for AddGameActivity.
                fragment.needsRamRefresh = true;
                fragment.startActivity(new Intent(fragment.requireContext(), AddGameActivity.class));
            } else if ("reflex_rush".equals(item.packageName)) {
                fragment.startActivity(new Intent(fragment.requireContext(), ReflexRushActivity.class));
            } else if (item.packageName != null) {
                boolean hudSupported = fragment.hudHelper.isSupported();
                boolean hudEnabled = fragment.preferencesHolder.prefs.getBoolean("HUD_ENABLED", false);

                if (hudSupported && hudEnabled) {
                    // nextInt(3) returns 0, 1 or 2, so the widget suggestion appears on about one
                    // play in three. The suggestion receives a TaskDispatcher2 of kind 3 carrying
                    // the fragment and item, and this branch does not open the game itself.
                    if (new Random().nextInt(3) == 2) {
                        WidgetSuggestionHelper.showWidgetSuggestion(fragment.requireActivity(), new TaskDispatcher2(3, fragment, item));
                    } else {
                        Analytics.logEvent("play", "app_fragment", "app_adapter");
                        // putInt takes the value first and the key second. Resetting the counter
                        // to 0 means that if the HUD later becomes unavailable or off, the next
                        // play counts 1 and shows the enable dialog at once.
                        fragment.preferencesHolder.putInt(0, "KEY_NOTIFY_HUD");
                        fragment.openSetupActivity(item);
                    }
                } else {
                    FpsPrefs prefs = fragment.preferencesHolder;
                    // The first play with the HUD unsupported or disabled skips the dialog. It
                    // sets KEY_HUD_DIALOG_FIRST_SKIP_DONE so the skip happens only once, then
                    // starts the game.
                    if (!prefs.prefs.getBoolean("KEY_HUD_DIALOG_FIRST_SKIP_DONE", false)) {
                        prefs.putBoolean("KEY_HUD_DIALOG_FIRST_SKIP_DONE", true);
                        Analytics.logEvent("hud_dialog_first_time_skipped", "app_fragment", "app_adapter");
                        Analytics.logEvent("play", "app_fragment", "app_adapter");
                        fragment.openSetupActivity(item);
                    } else {
                        int reminderCount = fragment.preferencesHolder.prefs.getInt("KEY_NOTIFY_HUD", 0) + 1;
                        fragment.preferencesHolder.putInt(reminderCount, "KEY_NOTIFY_HUD");

                        // the HUD dialog is shown on every third play
                        if (reminderCount % 3 == 1) {
                            Dialog dialog = new Dialog(fragment.requireContext(), R.style.TransparentDialog);
                            dialog.setContentView(R.layout.dialog_enable_hud);
                            // Because the dialog is not cancelable, back presses and outside taps
                            // don't close it; one of its two buttons must be used.
                            dialog.setCancelable(false);

                            Context ctx = fragment.requireContext();
                            // Title, benefits heading and enable button use oxygen_bold; the body
                            // texts below use regular oxygen.
                            FontUtils.applyFont(ctx, R.font.oxygen_bold,
                                new TextView[]{
                                    dialog.findViewById(R.id.hud_dialog_title),
                                    dialog.findViewById(R.id.hud_benefits_title_view),
                                    dialog.findViewById(R.id.enable_hud)
                                });

                            FontUtils.applyFont(ctx, R.font.oxygen,
                                new TextView[]{
                                    dialog.findViewById(R.id.hud_dialog_description),
                                    dialog.findViewById(R.id.hud_benefits_subtitle_view),
                                    dialog.findViewById(R.id.hud_benefit_fps_view),
                                    dialog.findViewById(R.id.hud_benefit_ping_view),
                                    dialog.findViewById(R.id.hud_benefit_report_view),
                                    dialog.findViewById(R.id.hud_benefit_history_view),
                                    dialog.findViewById(R.id.hud_benefit_device_view),
                                    dialog.findViewById(R.id.hud_info2_view)
                                });

                            MaterialButton enableBtn = dialog.findViewById(R.id.enable_hud);
                            TextView disableBtn = dialog.findViewById(R.id.not_use_hud);

                            // Both listeners receive the fragment and the dialog, and only the
                            // not-use listener also receives the item. The game is not opened on
                            // this path until a button is pressed.
                            enableBtn.setOnClickListener(new ClearConfirmClickListener(0, fragment, dialog));
                            disableBtn.setOnClickListener(new UuidCopyListener(fragment, dialog, item, 0));

                            dialog.show();
                        } else {
                            Analytics.logEvent("play", "app_fragment", "app_adapter");
                            fragment.openSetupActivity(item);
                        }
                    }
                }
            }
        }
    }
}
