/*
 * Reacts to lifecycle state changes with one of two actions chosen by kind, with target and
 * payload cast to fit that kind. Kind 0 forwards both, with the source and event, to
 * ComponentActivity.d. Any other kind removes a registered observer from its registry once the
 * lifecycle is destroyed.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class LifecycleAdapter implements LifecycleStateObserver {
    /**
     * Decides how target and payload are cast in onStateChanged; a mismatched pair throws
     * ClassCastException there, not at construction.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public LifecycleAdapter(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // unnamed.LifecycleStateObserver
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;

        switch (kind) {
            case 0: {
                ComponentActivity.d((ActivityCallbackHolder) target, (ComponentActivity) payload, source, event);
                return;
            }
            default: {
                ObserverRegistry registry = (ObserverRegistry) target;
                RegisteredObserver observer = (RegisteredObserver) payload;
                if (event == LifecycleEvent.ON_DESTROY) {
                    registry.removeObserver(observer);
                    return;
                } else {
                    // Events other than ON_DESTROY only call getClass on registry, which throws
                    // NullPointerException if registry is null.
                    registry.getClass();
                    return;
                }
            }
        }
    }
}
