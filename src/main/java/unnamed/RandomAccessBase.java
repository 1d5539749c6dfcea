/*
 * Abstract list base marked RandomAccess, created by passing false to MutableListBase.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessBase extends MutableListBase
        implements RandomAccess {

    protected RandomAccessBase() {
        super(false);
    }
}
