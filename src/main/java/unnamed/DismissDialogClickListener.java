package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Click listener of several screens; kind picks the role. Kind 4: a dialog's cancel button closes the dialog. */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DismissDialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                ((Dialog) target).dismiss();
                return;
            case 3:
            case 7:
                // The back arrow of the feedback (3) and volume (7) screens closes the screen.
                ((Activity) target).finish();
                return;
        }
    }
}
