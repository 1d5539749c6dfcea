/*
 * Binds one benefit page per title from three parallel lists that the caller fills. The lists are
 * read by position, so descriptions and icons need at least as many entries as titles.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;

import java.util.List;

/**
 * Pages of the upgrade screen's benefits pager: an icon, a title and a description each.
 */
public final class BenefitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> titles;
    public List<String> descriptions;
    public List<Integer> icons;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the item's
        // views are reached only through itemView.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The three views are looked up again on every bind rather than kept in the holder.
        View item = holder.itemView;
        ((ImageView) item.findViewById(R.id.benefit_icon)).setImageResource(icons.get(position));
        ((TextView) item.findViewById(R.id.benefit_title)).setText(titles.get(position));
        ((TextView) item.findViewById(R.id.benefit_description)).setText(descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        // The page count comes from titles alone; null titles give an empty pager instead of an
        // exception.
        return titles == null ? 0 : titles.size();
    }
}
