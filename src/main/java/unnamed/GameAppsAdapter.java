package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;

import java.util.ArrayList;

/**
 * The home game grid: one tile (icon and name) per GameItem; AppViewHolder handles the taps.
 * lastClickTime is shared by all tiles so that double taps are dropped.
 */
public final class GameAppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
    public ArrayList items;
    public final Context context;
    public final GameBoosterHomeFragment fragment;
    public long lastClickTime;

    public GameAppsAdapter(ArrayList items, Context context, GameBoosterHomeFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        return new AppViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        GameItem item = (GameItem) items.get(position);
        holder.iconView.setImageDrawable(item.icon);
        holder.nameView.setText(item.title);
        // The practice game's tile carries the training label.
        holder.trainingView.setVisibility("reflex_rush".equals(item.packageName) ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
