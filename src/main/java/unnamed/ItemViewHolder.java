/*
 * Holds one list row's card, icon and four text views for a RecyclerView adapter. The constructor
 * only passes the view to the base class, so the fields start null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public MaterialCardView card;
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public TextView extraView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
