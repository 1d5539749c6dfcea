/*
 * Holds one RecyclerView row's view and four TextView slots, which the constructor leaves null for
 * assignment after construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextRowViewHolder extends RecyclerView.ViewHolder {
    public TextView detailText;
    public TextView footerText;
    public TextView primaryText;
    public TextView secondaryText;

    public TextRowViewHolder(View view) {
        super(view);
    }
}
