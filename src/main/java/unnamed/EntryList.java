/*
 * Presents an ArrayBackedMap's interleaved key/value array as a list of immutable entries, reading
 * the map's current size on every call.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbl;
import com.google.android.gms.internal.play_billing.zzca;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryList
        extends zzca {
    public final ArrayBackedMap map;

    public EntryList(ArrayBackedMap map) {
        this.map = map;
    }

    @Override
    public final boolean d() {
        return true;
    }

    // Keys and values are stored interleaved: key at 2 * index, value right after it
    @Override
    public final Object get(int index) {
        ArrayBackedMap map = this.map;
        zzbl.zza(index, map.size, "index");
        Object[] keysAndValues = map.keysAndValues;
        // For index 2 the key comes from slot 4 and the value from slot 5; a null in either slot
        // throws NullPointerException.
        Object obj = keysAndValues[index + index];
        Objects.requireNonNull(obj);
        Object obj2 = keysAndValues[index + index + 1];
        Objects.requireNonNull(obj2);
        // Builds a new entry on each call, so later changes to the array do not alter entries
        // already returned.
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return map.size;
    }
}
