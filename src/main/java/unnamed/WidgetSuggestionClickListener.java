/*
 * Turns a click on one of the widget suggestion sheet's three buttons into its outcome. Which
 * button a listener serves is fixed by the constructor called, and the public constructors differ
 * only in argument order and count. All listeners of one sheet share the one-element
 * dismissEventSent array with WidgetSuggestionDismissListener, which reports 7 only while that
 * slot is still false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.eltevel.gamebooster.helper.dialogs.widget.WidgetSuggestionHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The widget suggestion sheet's buttons: Add asks the launcher to pin the widget, Later (5) only
 * closes the sheet, Never (6) also stores widget_suggestion_dialog/dont_show_again. Each marks the
 * outcome handled before dismissing, so the dismiss listener reports nothing more.
 */
public final class WidgetSuggestionClickListener implements View.OnClickListener {
    /**
     * Internal kinds that pick the branch in onClick; they are not the codes sent through reply.
     */
    private static final int ADD = 0;
    private static final int NEVER = 1;
    private static final int LATER = 2;

    public final int kind;
    public final boolean[] dismissEventSent;
    public final BottomSheetDialog dialog;
    public final Activity activity;
    public final TaskDispatcher2 reply;

    /** Add. */
    public WidgetSuggestionClickListener(boolean[] dismissEventSent, BottomSheetDialog dialog, Activity activity, TaskDispatcher2 reply) {
        // Dialog before activity selects Add; the Never constructor takes the same types with
        // activity first.
        this(ADD, dismissEventSent, dialog, activity, reply);
    }

    /** Never. */
    public WidgetSuggestionClickListener(boolean[] dismissEventSent, Activity activity, BottomSheetDialog dialog, TaskDispatcher2 reply) {
        this(NEVER, dismissEventSent, dialog, activity, reply);
    }

    /** Later. */
    public WidgetSuggestionClickListener(boolean[] dismissEventSent, BottomSheetDialog dialog, TaskDispatcher2 reply) {
        // Later gets no activity, and its branch never reads one.
        this(LATER, dismissEventSent, dialog, null, reply);
    }

    private WidgetSuggestionClickListener(int kind, boolean[] dismissEventSent, BottomSheetDialog dialog, Activity activity, TaskDispatcher2 reply) {
        this.kind = kind;
        this.dismissEventSent = dismissEventSent;
        this.dialog = dialog;
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case ADD:
                WidgetSuggestionHelper.requestWidgetPin(dismissEventSent, dialog, activity, reply);
                return;
            case NEVER:
                // apply() writes the flag in the background, so the stored value may reach disk
                // after this method returns.
                activity.getSharedPreferences("widget_suggestion_dialog", Context.MODE_PRIVATE).edit()
                        .putBoolean("dont_show_again", true).apply();
                // Set before dismiss, so the dismiss listener finds the outcome taken whenever it
                // runs and sends no 7 after the 6.
                dismissEventSent[0] = true;
                dialog.dismiss();
                reply.onResult(6);
                return;
            // Any kind other than ADD or NEVER, which leaves only LATER.
            default:
                dismissEventSent[0] = true;
                dialog.dismiss();
                reply.onResult(5);
        }
    }
}
