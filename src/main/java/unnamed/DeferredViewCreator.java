/*
 * Captures the arguments of a deferred onCreateView call so the view can be built later through
 * the LifecycleStateDelegate interface; getStateCode reports the fixed code 2 for this delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class DeferredViewCreator implements LifecycleStateDelegate {
    public final ViewGroup parent;
    public final Bundle savedState;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final DeferredLifecycleHelper lifecycleHelper;

    public DeferredViewCreator(DeferredLifecycleHelper lifecycleHelper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = savedState;
        this.lifecycleHelper = lifecycleHelper;
    }

    @Override
    public final int getStateCode() {
        return 2;
    }

    /**
     * Empties the container first, so it ends up holding exactly one view: the result of
     * onCreateView on the helper's a field, called with the stored inflater, parent and saved
     * state.
     */
    @Override
    public final void inflateView() {
        this.container.removeAllViews();
        this.container.addView(this.lifecycleHelper.a.onCreateView(this.inflater, this.parent, this.savedState));
    }
}
