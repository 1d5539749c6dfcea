/*
 * Holds one delegate and rejects null at construction through `getClass()`.
 */
package unnamed;

public final class DelegateHolder {
    public final DelegateTarget delegate;

    public DelegateHolder(DelegateTarget delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }
}
