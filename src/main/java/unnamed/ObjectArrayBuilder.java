/*
 * Appends non-null objects to a growable array, increasing capacity by about half plus one
 * whenever it fills. Setting needsCopy forces a fresh copy of the array on the next append, even
 * when it still has room.
 */
package unnamed;

import com.google.android.gms.internal.common.zzab;

import java.util.Arrays;
import java.util.Objects;

public abstract class ObjectArrayBuilder extends zzab {
    public boolean needsCopy;
    public Object[] elements = new Object[4];
    public int size = 0;

    public final ObjectArrayBuilder zza(Object obj) {
        Objects.requireNonNull(obj);
        Object[] current = this.elements;
        int length = current.length;
        int needed = this.size + 1;
        // needed is negative only when size is Integer.MAX_VALUE and adding one overflows, which
        // leads to the error below.
        if (needed >= 0) {
            if (needed > length) {
                // Grows by half plus one: a full array of 4 grows to 4 + 1 + 2 = 7.
                int newCapacity = length + 1 + (length >> 1);
                if (newCapacity < needed) {
                    int highestOneBit = Integer.highestOneBit(this.size);
                    newCapacity = highestOneBit + highestOneBit;
                }
                // Overflow past Integer.MAX_VALUE makes the capacity negative, so it is capped at
                // Integer.MAX_VALUE.
                if (newCapacity < 0) {
                    newCapacity = Integer.MAX_VALUE;
                }
                length = newCapacity;
            }
            // A copy is made when growing or when needsCopy is set, which leaves the previously
            // held array untouched; the flag clears once the copy exists.
            if (length > current.length || this.needsCopy) {
                this.elements = Arrays.copyOf(this.elements, length);
                this.needsCopy = false;
            }
            Object[] target = this.elements;
            int index = this.size;
            this.size = index + 1;
            target[index] = obj;
            return this;
        }
        ErrorUtils.fail("cannot store more than Integer.MAX_VALUE elements");
        return null;
    }
}
