package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A one-time hint shown next to an anchor view. Once shown it is marked seen under prefKey in
 * "view_coachmarks"; it closes on touch (dismissOnTouch) or after durationMs.
 */
public final class CoachMark {
    public final Context context;
    public final View anchor;
    public String text;
    /** Where the hint sits: 4 below the anchor, anything else above it. */
    public int position;
    public String prefKey;
    public boolean dismissOnTouch;
    public long durationMs;
    public PopupWindow popup;

    public CoachMark(Activity activity, View anchor) {
        this.context = activity;
        this.anchor = anchor;
    }

    public final void dismiss() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }
}
