/*
 * Provides one process-wide LazyInstanceHolder, created on first request with double-checked
 * locking.
 */
package unnamed;

public final class LazyInstanceHolder extends TaskExecutorBase {
    public static volatile LazyInstanceHolder instance;
    public static final IndexedExecutor DEFAULT_FACTORY = new IndexedExecutor(0);
    public final DelegateExecutor cache = new DelegateExecutor();

    public static LazyInstanceHolder getInstance() {
        LazyInstanceHolder current = instance;
        if (current != null) {
            return current;
        }
        // The second read under the class lock stops two racing threads from both creating an
        // instance, and volatile makes the published object visible to readers outside the lock.
        synchronized (LazyInstanceHolder.class) {
            LazyInstanceHolder existing = instance;
            if (existing != null) {
                return existing;
            }
            LazyInstanceHolder created = new LazyInstanceHolder();
            instance = created;
            return created;
        }
    }
}
