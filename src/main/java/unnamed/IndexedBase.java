/*
 * Abstract IndexedNodeBase that implements IndexedContract and fixes a static index of 0.
 */
package unnamed;

public abstract class IndexedBase extends IndexedNodeBase
        implements IndexedContract {

    public static final int index = 0;
}
