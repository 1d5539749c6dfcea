/*
 * Key set view that splits its work: membership and size come from the map, while iteration and
 * array copying come from the key list. Both must hold the same keys for the view to agree with
 * itself.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzcf;
import com.google.android.gms.internal.play_billing.zzcs;

import java.util.Iterator;

public final class MapKeySet extends zzcf {
   public final transient ArrayBackedMap map;
   public final transient KeyList list;

   public MapKeySet(ArrayBackedMap map, KeyList list) {
      this.map = map;
      this.list = list;
   }

   public final int a(Object[] array) {
      return this.list.a(array);
   }

   public final boolean contains(Object key) {
      boolean result;
      // Membership tests the mapped value, so a key whose value is null reports absent.
      if (this.map.get(key) != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final Iterator iterator() {
      return this.list.listIterator(0);
   }

   public final int size() {
      // Size comes from the map's entry count, not the list.
      return this.map.entryCount;
   }

   public final zzca zzd() {
      return this.list;
   }

   public final zzcs zze_3() {
      return this.list.listIterator(0);
   }
}
