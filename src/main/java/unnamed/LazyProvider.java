/*
 * Caches the first value from a wrapped provider using double-checked locking, so provider.get
 * runs at most once.
 */
package unnamed;

public final class LazyProvider implements ValueProvider {
    /**
     * Sentinel meaning no value yet, so a null result from the provider still counts as computed.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance = UNINITIALIZED;

    public volatile ValueProvider provider;

    public LazyProvider(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object rawInstance = instance;
        if (rawInstance == UNINITIALIZED) {
            synchronized (this) {
                rawInstance = instance;
                if (rawInstance == UNINITIALIZED) {
                    rawInstance = provider.get();
                    instance = rawInstance;
                    // Releases the provider after use; later calls return the cached instance and
                    // never read it.
                    provider = null;
                }
            }
        }
        return rawInstance;
    }
}
