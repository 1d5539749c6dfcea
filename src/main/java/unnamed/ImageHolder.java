/*
 * Looks up its three views once, when the row is created, so each bind reuses them instead of
 * searching the layout again; an id missing from the row layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;

/** A row of the add-game list: icon, label and the added check box. */
public final class ImageHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView labelView;
    public final CheckBox checkBox;

    public ImageHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.add_game_icon);
        labelView = itemView.findViewById(R.id.add_game_label);
        checkBox = itemView.findViewById(R.id.add_game_check);
    }
}
