/*
 * Publishes the BaseCancellation singleton as the default cancellation callback after a not-null
 * element check.
 */
package unnamed;

public abstract class DefaultSerializer {

    public static final CancellationCallback DEFAULT;

    static {
        BaseCancellation instance = BaseCancellation.INSTANCE;
        CommonUtils.checkElementsNotNull(3, instance);
        DEFAULT = instance;
    }
}
