package unnamed;

import android.content.DialogInterface;

/** The widget suggestion sheet closed without a button (back or outside): reports 7, once. */
public final class WidgetSuggestionDismissListener implements DialogInterface.OnDismissListener {
    public final boolean[] dismissEventSent;
    public final TaskDispatcher2 reply;

    public WidgetSuggestionDismissListener(boolean[] dismissEventSent, TaskDispatcher2 reply) {
        this.dismissEventSent = dismissEventSent;
        this.reply = reply;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissEventSent[0]) {
            return;
        }
        dismissEventSent[0] = true;
        reply.onResult(7);
    }
}
