/*
 * Shows the insights hub's game profiles, one row per ProfileSummary in items. Each bind looks up
 * the app icon, falling back to a generic icon for a package that is not installed, and builds a
 * plural-aware detail line from session count, average rate and ping. A tap passes that row's
 * summary to the callback. The adapter does not call notify itself when items changes.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;

import java.util.ArrayList;

/** The insights hub's list of game profiles; a tap hands the profile to the callback (ValueCallback kind 12). */
public final class GameProfileAdapter extends RecyclerView.Adapter<GameProfileAdapter.Holder> {

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView details;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.game_profile_icon);
            name = view.findViewById(R.id.game_profile_name);
            details = view.findViewById(R.id.game_profile_details);
        }
    }

    public final Activity activity;
    public final ValueCallback callback;
    public final ArrayList<ProfileSummary> items = new ArrayList<>();

    public GameProfileAdapter(Activity activity, ValueCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProfileSummary item = items.get(position);
        holder.name.setText(item.gameName);
        try {
            // The icon is fetched from the package manager on every bind; an uninstalled package
            // throws NameNotFoundException and gets the play icon instead.
            holder.icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.ic_play_game);
        }
        // Zero or negative averages show "-". The unit follows fpsSource, ignoring case: an
        // average of 59.6 becomes "60 Hz" for a source of "hz" and "60 FPS" for any other source.
        String rate = item.avgFps <= 0 ? "-" : Math.round(item.avgFps) + ("Hz".equalsIgnoreCase(item.fpsSource) ? " Hz" : " FPS");
        String ping = item.avgPing <= 0 ? "-" : Math.round(item.avgPing) + " ms";
        // sessionCount both picks the plural form and fills the first placeholder, ahead of the
        // rate and ping texts.
        holder.details.setText(activity.getResources().getQuantityString(R.plurals.game_profile_item_details, item.sessionCount, item.sessionCount, rate, ping));
        // The lambda captures this bind's item, so a tap always delivers the profile shown in the
        // row at that moment.
        holder.itemView.setOnClickListener(v -> callback.onReceiveValue(item));
    }
}
