/*
 * Bidirectional list iterator over a list whose size is read once at construction. The cursor sits
 * between elements: next() returns the element at the cursor and moves it forward, and previous()
 * moves it back and returns the element it passed. Later changes to the list's length are not
 * reflected in the bounds.
 */
package unnamed;

import com.google.android.gms.internal.location.zzbm;
import com.google.android.gms.internal.location.zzbs;
import com.google.android.gms.internal.location.zzbv;

public final class IndexedListIterator extends zzbv {
   public final int size;
   public int index;
   public final zzbs list;

   public IndexedListIterator(zzbs list, int index) {
      super();
      int size = list.size();
      zzbm.zzb(index, size, "index");
      this.size = size;
      this.index = index;
      this.list = list;
   }

   public final Object elementAt(int position) {
      return this.list.get(position);
   }

   public final boolean hasNext() {
      boolean result;
      if (this.index < this.size) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasPrevious() {
      boolean result;
      if (this.index > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final Object next() {
      if (this.hasNext()) {
         // Post-increment: at index 2 this reads element 2 and leaves the cursor at 3.
         int position = this.index++;
         return this.elementAt(position);
      } else {
         throw new java.util.NoSuchElementException();
      }
   }

   public final int nextIndex() {
      return this.index;
   }

   public final Object previous() {
      if (this.hasPrevious()) {
         // Post-decrement and then minus one: at index 3 the cursor becomes 2 and element 2 is
         // returned, so alternating next and previous return the same element.
         int position = this.index--;
         return this.elementAt(position - 1);
      } else {
         throw new java.util.NoSuchElementException();
      }
   }

   public final int previousIndex() {
      // Returns -1 when the cursor is at the start.
      return this.index - 1;
   }
}
