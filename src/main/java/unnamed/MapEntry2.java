/*
 * Mutable key-value entry of a SortedMap, ordered by key. Its equality and hashing follow the
 * Map.Entry rules, so it matches any other entry with an equal key and value.
 */
package unnamed;

import java.util.Map;

/**
 * Map entry ordered by its key; setValue first calls the owning map's ensureMutable().
 */
public final class MapEntry2 implements Map.Entry, Comparable
{
  public final Comparable key;  // captured context
  public final SortedMap map;  // captured context

  public Object value;

  public MapEntry2(SortedMap map, Comparable key, Object value)
  {
    this.map = map;
    this.key = key;
    this.value = value;
  }

  @Override
  public final int compareTo(Object o)
  {
    // The argument must be another MapEntry2. Ordering uses only the keys, so entries with equal
    // keys compare as 0 even when their values differ.
    var other = (MapEntry2) o;
    return key.compareTo(other.key);
  }

  @Override
  public final boolean equals(Object o)
  {
    if (o != this)
    {
      if (o instanceof Map.Entry)
      {
        var other = (Map.Entry) o;
        var objKey = other.getKey();
        if (this.key == null ? objKey == null : this.key.equals(objKey))
        {
          var value = this.value;
          var objValue = other.getValue();
          if (value == null ? objValue == null : value.equals(objValue))
          {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final Object getKey()
  {
    return key;
  }

  @Override
  public final Object getValue()
  {
    return value;
  }

  @Override
  public final int hashCode()
  {
    // XOR of the key and value hashes, each 0 when null, which is the hash every Map.Entry uses so
    // that entries of different classes mix in sets.
    int hash = 0;
    if (this.key != null) hash = key.hashCode();
    int valueHash;
    Object value = this.value;
    if (value != null) valueHash = value.hashCode();
    else valueHash = 0;
    return hash ^ valueHash;
  }

  @Override
  public final Object setValue(Object newValue)
  {
    // Runs before the write, so if this call throws, value keeps its old content and nothing is
    // returned.
    map.ensureMutable();
    var oldValue = value;
    value = newValue;
    return oldValue;
  }

  @Override
  public final String toString()
  {
    return key + "=" + value;
  }
}
