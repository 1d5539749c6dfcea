/*
 * Iterates two iterators back to back: every element of first, then every element of second. In
 * mode 0 elements pass through unchanged. In mode 1, first must yield Integer and second String,
 * and each element is wrapped in a zzas built from its string form.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzae;
import com.google.android.gms.internal.measurement.zzas;

import java.util.Iterator;

public final class ChainedIterator implements Iterator {
    /**
     * 0 for the plain-concatenation constructor and 1 for the wrapping one; hasNext() and next()
     * switch on it.
     */
    public final int mode;
    public final Iterator first;
    public final Iterator second;

    public ChainedIterator(Iterator first, Iterator second) {
        this.mode = 0;
        this.first = first;
        this.second = second;
    }

    // 先遍历整数键，再遍历字符串键，结果包装为 zzas
    public ChainedIterator(zzae userPropertyNames, Iterator first, Iterator second) {
        this.mode = 1;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                return first.hasNext() || second.hasNext();
            default:
                return first.hasNext()? true: second.hasNext();
        }
    }

    @Override
    public final Object next() {
        final int mode = this.mode;
        final Iterator second = ChainedIterator.this.second;
        final Iterator first = ChainedIterator.this.first;
        switch (mode) {
            case 0:
                // Once first is exhausted the call goes to second, so a call past the end is
                // reported by second's own next().
                return first.hasNext() ? first.next() : second.next();
            default:
                final zzas returnValue;
                if (first.hasNext()) {
                    Integer num = (Integer) first.next();
                    // The Integer 7 becomes a zzas of "7", the same shape the string keys get.
                    returnValue = new zzas(num.toString());
                    return returnValue;
                } else if (second.hasNext()) {
                    String str = (String) second.next();
                    returnValue = new zzas(str);
                    return returnValue;
                } else {
                    returnValue = null;
                    // Reached only when both iterators are exhausted; null is returned only if
                    // this call returns normally.
                    Logger2.noSuchElement();
                    return returnValue;
                }
        }
    }
}
