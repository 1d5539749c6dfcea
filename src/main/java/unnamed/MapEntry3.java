/*
 * Provides the entries of a SortedEntryMap, each keyed by a zzafk and holding a value that can
 * change. Entries are ordered by key through compareTo. equals and hashCode follow the Map.Entry
 * contract, so an entry matches any Map.Entry with an equal key and value. setValue calls the
 * owner's ensureMutable before it changes the value, so every write passes the owning map's check
 * first.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzafk;

import java.util.Map;

public final class MapEntry3 implements Map.Entry, Comparable {
    public final zzafk key;
    public Object value;
    public final SortedEntryMap owner;

    public MapEntry3(SortedEntryMap owner, zzafk key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Comparing with anything other than a MapEntry3 throws ClassCastException. Only keys take
        // part, so two entries with equal keys but different values compare as 0 while equals
        // returns false.
        return this.key.compareTo(((MapEntry3) obj).key);
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object otherKey = entry.getKey();
            zzafk ownKey = this.key;
            if (ownKey == null ? otherKey == null : ownKey.equals(otherKey)) {
                Object ownValue = this.value;
                Object otherValue = entry.getValue();
                if (ownValue == null ? otherValue == null : ownValue.equals(otherValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        zzafk ownKey = this.key;
        int i = 0;
        int hashCode = ownKey == null ? 0 : ownKey.hashCode();
        Object ownValue = this.value;
        if (ownValue != null) {
            i = ownValue.hashCode();
        }
        // XOR of the key and value hashes, with 0 used for null, as Map.Entry requires. For
        // example, a null key with a null value gives 0.
        return hashCode ^ i;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        this.owner.ensureMutable();
        Object previous = this.value;
        this.value = obj;
        return previous;
    }

    public final String toString() {
        String keyText = String.valueOf(this.key);
        String valueText = String.valueOf(this.value);
        // The capacity is sized for the key text, the '=' and the value text, so the builder never
        // has to grow.
        StringBuilder sb = new StringBuilder(keyText.length() + 1 + valueText.length());
        sb.append(keyText);
        sb.append('=');
        sb.append(valueText);
        return sb.toString();
    }
}
