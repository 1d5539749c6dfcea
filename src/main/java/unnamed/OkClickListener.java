package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog (kind 1: the colour picker's OK button).
 */
public final class OkClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public OkClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
