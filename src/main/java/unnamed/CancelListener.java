/*
 * Forwards a dialog cancel event to the owning DialogHelper, passing along the dialog it currently
 * holds.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogHelper owner;

    public CancelListener(DialogHelper dialogFragment) {
        this.owner = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogHelper dialogFragment = this.owner;
        Dialog dialog = dialogFragment.dialog;
        // Skips forwarding when the helper holds no dialog, so onCancel never receives null.
        if (dialog != null) {
            dialogFragment.onCancel(dialog);
        }
    }
}
