/*
 * Registers at most one back-invoked callback per helper on a view's dispatcher and later removes
 * it; a non-null field means a callback is currently registered.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackCallbackHelper {
    public OnBackInvokedCallback onBackInvokedCallback;

    /**
     * Does nothing when nothing is registered; if the view has no dispatcher the field is kept, so
     * a later call can still unregister it.
     */
    public void unregister(View view) {
        if (this.onBackInvokedCallback != null) {
            OnBackInvokedDispatcher findOnBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
            if (findOnBackInvokedDispatcher != null) {
                findOnBackInvokedDispatcher.unregisterOnBackInvokedCallback(this.onBackInvokedCallback);
                this.onBackInvokedCallback = null;
            }
        }
    }

    public OnBackInvokedCallback createCallback(Listener listener) {
        Objects.requireNonNull(listener);
        return new BackCallbackBridge(listener, 2);
    }

    public void register(Listener listener, View view, boolean overlay) {
        // A register call while a callback is live is ignored, so one helper never registers
        // twice.
        if (this.onBackInvokedCallback == null) {
            OnBackInvokedDispatcher findOnBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
            if (findOnBackInvokedDispatcher != null) {
                int priority = 0;
                if (overlay) {
                    // 1000000 matches the platform's overlay priority, which puts this callback
                    // ahead of default-priority (0) ones.
                    priority = 1000000;
                }
                OnBackInvokedCallback createCallback = createCallback(listener);
                this.onBackInvokedCallback = createCallback;
                findOnBackInvokedDispatcher.registerOnBackInvokedCallback(priority, createCallback);
            }
        }
    }
}
