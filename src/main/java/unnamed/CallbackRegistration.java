/*
 * Pairs a lifecycle with one observer registered on it; closing removes that observer, so
 * try-with-resources or an explicit close undoes the registration.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher$addCallback$observer$1;

public final class CallbackRegistration implements AutoCloseable {
    public final ObservedLifecycle dispatcher;
    public final OnBackPressedDispatcher$addCallback$observer$1 observer;

    public CallbackRegistration(ObservedLifecycle dispatcher, OnBackPressedDispatcher$addCallback$observer$1 observer) {
        this.dispatcher = dispatcher;
        this.observer = observer;
    }

    @Override
    public final void close() {
        this.dispatcher.removeObserver(this.observer);
    }
}
