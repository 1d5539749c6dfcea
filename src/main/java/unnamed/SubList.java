/*
 * Presents a view over a contiguous range of a parent BaseList. Each index is shifted by offset
 * into the parent, and the size is fixed when the view is built. A nested subList is built
 * directly on the parent, so views never wrap other views.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends BaseList implements RandomAccess {
    public final BaseList parent;
    public final int offset;
    public final int size;

    public SubList(BaseList list, int i, int i2) {
        super(0);
        this.parent = list;
        this.offset = i;
        // The range is checked against the parent's current size. For example, bounds 2 and 5 give
        // offset 2 and size 3.
        IndexChecks.checkRange(i, i2, list.getSize());
        this.size = i2 - i;
    }

    @Override // unnamed.BaseList
    public final int getSize() {
        return this.size;
    }

    @Override // unnamed.BaseList, java.util.List
    public final Object get(int i) {
        int i2 = this.size;
        if (i >= 0 && i < i2) {
            // View index i reads parent index offset + i.
            return this.parent.get(this.offset + i);
        }
        ErrorUtils.indexOutOfBounds(MessageText.of("index: ", i, i2, ", size: "));
        return null;
    }

    @Override // unnamed.BaseList, java.util.List
    public final List subList(int i, int i2) {
        IndexChecks.checkRange(i, i2, this.size);
        BaseList list = this.parent;
        int i3 = this.offset;
        // Both bounds are shifted by this view's offset. For example, subList(1, 2) of a view at
        // offset 3 covers parent indexes 4 up to 5.
        return new SubList(list, i + i3, i3 + i2);
    }
}
