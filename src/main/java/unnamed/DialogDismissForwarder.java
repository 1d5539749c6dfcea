package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissForwarder implements DialogInterface.OnDismissListener {
    public final DialogHelper owner;

    public DialogDismissForwarder(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Forwards the dismissal to the owner's own dialog, if it has one.
        if (owner.dialog != null) {
            owner.onDismiss(owner.dialog);
        }
    }
}
