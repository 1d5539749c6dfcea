/*
 * Walks an OrderedMap by position, yielding keys when kind is 0, MapEntry views when kind is 1 and
 * values for any other kind. The iterator records the map's modCount at creation and compares it
 * before each next() and remove(), throwing ConcurrentModificationException on any mismatch.
 * nextIndex is the position returned next, or negative once nothing remains, and lastIndex is the
 * position last returned, or -1 when remove() is not allowed.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class MapIterator implements Iterator {

    public final int kind;
    public final OrderedMap map;
    public final OrderedMap currentMap;
    public int expectedModCount;
    public int nextIndex;
    public int lastIndex;

    public MapIterator(OrderedMap map, int kind) {
        this.kind = kind;
        this.map = map;
        this.currentMap = map;
        this.expectedModCount = map.modCount;
        // An empty map starts with nextIndex at -1, so hasNext() is false at once.
        this.nextIndex = map.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public final Object next() {
        OrderedMap map = this.currentMap;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (this.hasNext()) {
            int index = this.nextIndex;
            this.lastIndex = index;
            Object result;

            switch (this.kind) {
                case 0:
                    result = this.map.keys()[index];
                    break;
                case 1:
                    result = new MapEntry(this.map, index);
                    break;
                default:
                    result = this.map.values()[index];
                    break;
            }

            // With size 3, returning index 2 gives 3 >= 3, so nextIndex becomes -1 and iteration
            // ends.
            this.nextIndex = (this.nextIndex + 1 >= map.size) ? -1 : this.nextIndex + 1;
            return result;
        } else {
            // If reportExhausted returns normally, an exhausted iterator yields null.
            Logger2.reportExhausted();
            return null;
        }
    }

    @Override
    public final void remove() {
        OrderedMap map = this.currentMap;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            Preconditions2.requireState("no calls to next() since the last call to remove()", this.lastIndex >= 0);
            // The modCount check is an equality test, so the next call on this iterator passes
            // only if one map removal raises modCount by exactly 32.
            this.expectedModCount += 32;
            int index = this.lastIndex;

            Object old = OrderedMap.sentinel;
            map.remove(map.keys()[index]);
            // Removing the last element turns -1 into -2, which still reads as exhausted.
            --this.nextIndex;
            // Resetting lastIndex makes a second remove() without a next() in between fail the
            // requireState check.
            this.lastIndex = -1;
        }
    }
}
