/*
 * Walks the bytes of a zzaes source from index 0 up to the size that source.zzb() reports when the
 * iterator is built, fetching each byte through source.b. next boxes the result of zza, and remove
 * is not supported.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaeo;
import com.google.android.gms.internal.measurement.zzaes;

public final class ByteArrayIterator implements zzaeo {
    public final zzaes source;
    public int position;
    public final int limit;

    public ByteArrayIterator(zzaes source) {
        this.source = source;
        this.position = 0;
        // The limit is fixed here, so a later change in the source's size is not seen.
        this.limit = source.zzb();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.limit;
    }

    @Override
    public final Object next() {
        return zza();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final byte zza() {
        int i = this.position;
        if (i < this.limit) {
            this.position = i + 1;
            return this.source.b(i);
        }
        // Reading past the limit leaves position unchanged and calls ErrorUtils.noSuchElement.
        ErrorUtils.noSuchElement();
        return 0;
    }
}
