/*
 * A list iterator over zzah that captures the list size at construction and moves a cursor between
 * 0 and that size, reading elements through get.
 */
package unnamed;

import com.google.android.gms.internal.common.zzah;
import com.google.android.gms.internal.common.zzal;
import com.google.android.gms.internal.common.zzr;

public final class ListIndexIterator extends zzal {
    public final int size;
    public int cursor;
    public final zzah list;

    public ListIndexIterator(zzah list, int index) {
        super();
        this.list = list;
        int listSize = this.list.size();
        // The start index is checked against the list size before any iterator field is set.
        zzr.zzc(index, listSize, "index");
        // The size is captured once, so later changes to the list's length are not tracked.
        this.size = listSize;
        this.cursor = index;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            return elementAt(i);
        }
        // On exhaustion the failure is left to Logger2; the null return is reached only if that
        // call returns normally.
        Logger2.failNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return elementAt(i);
        }
        Logger2.failNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }
}
