/*
 * Adapts a PrefetchCallback to the boundary's prefetch callback interface. onFailure chooses
 * between two exception types based on the failure code. Both it and onSuccess cast the wrapped
 * callback to PrefetchCallbackImpl.
 */
package unnamed;

import androidx.webkit.PrefetchException;
import androidx.webkit.PrefetchNetworkException;

import org.chromium.support_lib_boundary.PrefetchOperationCallbackBoundaryInterface;

public final class PrefetchCallbackAdapter implements PrefetchOperationCallbackBoundaryInterface {
    public final PrefetchCallback callback;

    public PrefetchCallbackAdapter(PrefetchCallback prefetchCallback) {
        this.callback = prefetchCallback;
    }

    public final void onFailure(int i, String str, int i2) {
        PrefetchCallback prefetchCallback = this.callback;
        // Only failure code 1 builds a PrefetchNetworkException; every other code builds the
        // general PrefetchException, with the same message string either way.
        if (i == 1) {
            new PrefetchNetworkException(str);
            ((PrefetchCallbackImpl) prefetchCallback).getClass();
        } else {
            new PrefetchException(str);
            ((PrefetchCallbackImpl) prefetchCallback).getClass();
        }
    }

    /**
     * The cast needs the wrapped callback to be a PrefetchCallbackImpl; any other type throws
     * ClassCastException.
     */
    public final void onSuccess() {
        ((PrefetchCallbackImpl) this.callback).getClass();
    }
}
