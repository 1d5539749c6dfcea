/*
 * A RelativeLayout built from a context alone, adding no behavior of its own.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

public final class RelativeLayoutView extends RelativeLayout {
    public RelativeLayoutView(Context context) {
        super(context);
    }
}
