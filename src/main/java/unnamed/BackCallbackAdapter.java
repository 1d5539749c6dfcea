/*
 * Adapts the platform back callback to a target chosen by kind. Kind 0 calls handleBack on a
 * BackHandlingDelegate, 1 passes the target to ControllerActivity.b, 2 calls onStart on a
 * Listener, and 3 calls onBack on a BackEventTarget. Any other value runs the target as a
 * Runnable. A target whose type doesn't match its kind throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.ironsource.sdk.controller.ControllerActivity;

public final class BackCallbackAdapter implements OnBackInvokedCallback {

    public final int kind;
    public final Object target;

    public BackCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((BackHandlingDelegate) target).handleBack();
                break;
            case 1:
                ControllerActivity.b((ControllerActivity) target);
                break;
            case 2:
                ((Listener) target).onStart();
                break;
            case 3:
                ((BackEventTarget) target).onBack();
                break;
            default:
                ((Runnable) target).run();
                break;
        }
    }
}
