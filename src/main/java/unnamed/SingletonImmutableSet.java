/*
 * Immutable set holding exactly one element, built on the play_billing zzcf base; its size is
 * always 1, and its copy, iteration, hash and string methods all work from that one element.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzcf;
import com.google.android.gms.internal.play_billing.zzcs;

import java.util.Iterator;

public final class SingletonImmutableSet extends zzcf {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        this.element = element;
    }

    @Override
    public final int a(Object[] array) {
        // Writes the element into slot 0 and returns the count written, so array needs at least
        // one slot.
        array[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object other) {
        // The element must be non-null, since contains, hashCode and toString call its methods.
        return this.element.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String text = this.element.toString();
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('[');
        sb.append(text);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final zzca zzd() {
        return zzca.zzl(this.element);
    }

    @Override
    public final zzcs zze_3() {
        return new SingletonIterator(this.element);
    }
}
