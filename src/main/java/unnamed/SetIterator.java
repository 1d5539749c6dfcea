/*
 * Iterates a set by position for one of two backings chosen by kind. Kind 0 walks an IntMap's
 * values in index order. Any other kind walks a window of an array between the set's start and end
 * indices. One index counter serves both, and removal is never supported.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class SetIterator implements Iterator {
    public final int kind;
    public final AbstractSet set;
    public int index;

    public SetIterator(AbstractSet abstractSet, int i) {
        this.kind = i;
        this.set = abstractSet;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        boolean z = true;
        int i = this.kind;
        Object obj = this.set;
        switch (i) {
            case 0:
                if (this.index >= ((IntMap) ((MapHolder) obj).map).size) {
                    z = false;
                    break;
                }
                break;
            default:
                SubArraySet subArraySet = (SubArraySet) obj;
                // The window size is re-read on every call, so a window that shrinks during
                // iteration ends it early.
                if (this.index >= subArraySet.endIndex() - subArraySet.startIndex()) {
                    z = false;
                    break;
                }
                break;
        }

        return z;
    }

    @Override
    public final Object next() {
        int i = this.kind;
        AbstractSet abstractSet = this.set;
        switch (i) {
            case 0: {
                int i2 = this.index;
                this.index = i2 + 1;
                IntMap abstractSparseIntArray = (IntMap) ((MapHolder) abstractSet).map;
                // The position picks the value, so the index is always 0..size-1. hasNext
                // bounds the count by the map's size.
                return abstractSparseIntArray.valueAt(i2);
            }
            default: {
                Object obj = null;
                SubArraySet subArraySet = (SubArraySet) abstractSet;
                int i3 = this.index;
                // Past the end, nothing throws: a debug line is logged, null is returned, and the
                // index stays put.
                if (i3 < subArraySet.endIndex() - subArraySet.startIndex()) {
                    ArrayHolder listIterator = subArraySet.array;
                    int offset = subArraySet.startIndex();
                    // The index is relative to the window, so slot 0 of the window is
                    // items[startIndex].
                    obj = listIterator.items[i3 + offset];
                    this.index = i3 + 1;
                } else {
                    Logger2.logDebug();
                }
                return obj;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
