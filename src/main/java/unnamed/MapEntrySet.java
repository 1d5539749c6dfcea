/*
 * Set view over an ObjectMap in which every operation reads or changes the map itself, so changes
 * made through the view and through the map are seen by both. The mode picks entry or key
 * semantics for contains and remove, and the MapIterator2 kind. Size, emptiness and clear behave
 * the same in both modes. Array copies go through ObjectMap.copyToList.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry set (mode 0) or key set (other modes) view backed by an ObjectMap.
 */
public final class MapEntrySet extends AbstractSet
{
  public final int mode; // switch on this for behavior
  public final ObjectMap map; // captured context

  public MapEntrySet(ObjectMap map, int mode)
  {
    this.mode = mode;
    this.map = map;
  }

  @Override
  public final boolean contains(Object object)
  {
    switch (mode)
    {
      case 0:
        ObjectMap outer = map;
        if (object instanceof Map.Entry)
        {
          var entry = (Map.Entry) object;
          var key = entry.getKey();
          // A null key, or a key the map lacks, means not contained, so contains never reports an
          // entry with a null key.
          if (key != null)
          {
            var mapValue = outer.get(key);
            if (mapValue != null)
            {
              var valueComparator = outer.storage;
              valueComparator.getClass();
              var obj = entry.getValue();
              // Values match when they are identical or when the entry's non-null value equals the
              // map's. A null entry value never matches, since the map value is non-null here.
              boolean result = (obj == mapValue ? true : obj != null ? obj.equals(mapValue) : false);
              return result;
            }
          }
        }
        return false;
      default: {
        ObjectMap map = this.map;
        return map.containsKey(object);
      }
    }
  }

  @Override
  public final Iterator iterator()
  {
    switch (mode)
    {
      case 0:
        return new MapIterator2(map, 0);
      default: {
        return new MapIterator2(map, 1);
      }
    }
  }

  @Override
  public final boolean remove(Object object)
  {
    switch (mode)
    {
      case 0:
        if (object instanceof Map.Entry)
        {
          var entry = (Map.Entry) object;
          var key = entry.getKey();
          // Passes both key and value to the map's remove; a null key returns false without
          // calling it.
          return key != null && map.remove(key, entry.getValue());
        }
        return false;
      default: {
        ObjectMap map = this.map;
        // Key mode reports a removal only when the map returned a non-null previous value.
        return map.remove(object) != null;
      }
    }
  }

  @Override
  public final int size()
  {
    switch (mode)
    {
      case 0:
        return map.size();
      default: {
        return map.size();
      }
    }
  }

  @Override
  public final void clear()
  {
    switch (mode)
    {
      case 0:
        map.clear();
        break;
      default: {
        ObjectMap map = this.map;
        map.clear();
      }
    }
  }

  @Override
  public final boolean isEmpty()
  {
    switch (mode)
    {
      case 0:
        return map.isEmpty();
      default: {
        return map.isEmpty();
      }
    }
  }

  @Override
  public final Object[] toArray()
  {
    return ObjectMap.copyToList(this).toArray();
  }

  @Override
  public final Object[] toArray(Object[] arg)
  {
    return ObjectMap.copyToList(this).toArray(arg);
  }
}
