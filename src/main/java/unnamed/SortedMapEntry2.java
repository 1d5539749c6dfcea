/*
 * Mutable Map.Entry owned by a SortedEntryMap, ordered by its Comparable key. equals and hashCode
 * follow the Map.Entry rules, so it equals any Map.Entry with an equal key and value, whatever its
 * class. Value changes go through the owner's checkMutable first.
 */
package unnamed;

import java.util.Map;

public final class SortedMapEntry2 implements Map.Entry, Comparable {
    public final SortedEntryMap owner;
    public final Comparable key;
    public Object value;

    public SortedMapEntry2(SortedEntryMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        // The argument must be a SortedMapEntry2, or a ClassCastException is thrown; a null key
        // here throws NullPointerException.
        SortedMapEntry2 entry = (SortedMapEntry2) obj;
        return this.key.compareTo(entry.key);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Comparable comparable = this.key;
            // Keys and values are compared null-safely; for example, two entries with null keys
            // and null values are equal.
            if (comparable != null ? comparable.equals(key) : key == null) {
                Object value = this.value;
                Object value2 = entry.getValue();
                if (value != null) {
                    return value.equals(value2);
                }
                if (value2 == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Comparable comparable = this.key;
        int i = 0;
        // Null key or value contributes 0, and the two hashes are XORed; for example, key "a"
        // (hash 97) with a null value gives 97.
        int hashCode = comparable == null ? 0 : comparable.hashCode();
        Object obj = this.value;
        if (obj != null) {
            i = obj.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final Object setValue(Object obj) {
        // checkMutable runs before the assignment, so if it throws, the old value stays in place.
        this.owner.checkMutable();
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        // Produces "key=value", with null parts printed as "null".
        return HashUtils.concat(String.valueOf(this.key), "=", String.valueOf(this.value));
    }
}
