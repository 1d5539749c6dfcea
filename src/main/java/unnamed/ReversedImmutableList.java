/*
 * Presents another list in reverse order without copying it. Position i maps to delegate position
 * size()-1-i, so for size 5, index 0 reads delegate element 4.
 */
package unnamed;

import com.google.android.gms.internal.common.zzah;
import com.google.android.gms.internal.common.zzr;

public final class ReversedImmutableList extends zzah {
    public final transient zzah delegate;

    public ReversedImmutableList(zzah forward) {
        delegate = forward;
    }

    @Override
    public boolean contains(Object object) {
        return delegate.contains(object);
    }

    @Override
    public int indexOf(Object object) {
        // The first match from the front is the delegate's last match; with size 5, a delegate
        // index of 3 gives 1.
        int index = delegate.lastIndexOf(object);
        return (index >= 0) ? (size() - 1 - index) : -1;
    }

    /**
     * zzh here hands back the wrapped forward list.
     */
    @Override
    public zzah zzh() {
        return delegate;
    }

    @Override
    public int lastIndexOf(Object object) {
        int index = delegate.indexOf(object);
        return (index >= 0) ? (size() - 1 - index) : -1;
    }

    @Override
    public boolean d() {
        return delegate.d();
    }

    @Override
    public zzah subList(int fromIndex, int toIndex) {
        zzr.zzd(fromIndex, toIndex, size());
        // The bounds flip and swap. For size 5, the range 1 to 3 takes delegate range 2 to 4,
        // whose elements hold reversed positions 1 and 2; zzh is then called on that slice.
        return delegate.subList(size() - toIndex, size() - fromIndex).zzh();
    }

    @Override
    public Object get(int i) {
        zzr.zzb(i, size(), "index");
        return delegate.get(size() - 1 - i);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
