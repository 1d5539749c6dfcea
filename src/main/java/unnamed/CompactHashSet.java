/*
 * Keeps a set in two parallel arrays, one of elements and one of packed hash words, reached
 * through a bucket table whose slots hold entry numbers, an index plus one with 0 meaning empty.
 * The first add allocates everything from the expected size held in hashFlags; later adds chain
 * each new entry at the tail of its bucket, resizing the table or growing the arrays as needed,
 * while contains and remove walk the same chains. remove keeps the arrays dense by moving the last
 * entry into the hole. Once table holds a Set, most operations are forwarded to it.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Set stored in compact arrays with a chained hash table. Switches to a {@link LinkedHashSet}
 * once a bucket grows too long.
 */
public final class CompactHashSet extends AbstractSet implements Serializable {

  // Hash table (byte[], short[] or int[]), or the delegate Set after conversion
  public transient Object table;

  // Expected size until allocated; then the low 5 bits hold log2 of the table size and the
  // rest counts modifications
  public transient int hashFlags;

  public transient int[] hashes; // hash prefix and next link of each element

  public transient Object[] elements; // elements themselves

  public transient int elementCount; // number of elements in the arrays

  /**
   * Only the expected-size hint is stored here; no table or array exists until the first add.
   */
  public static CompactHashSet create() {
    CompactHashSet set = new CompactHashSet();
    set.hashFlags = DeviceUtils.checkedCapacity(3, 1);
    return set;
  }

  @Override
  public final boolean add(Object object) {
    // The first add sizes the bucket table from the expected size in hashFlags and both entry
    // arrays to that same expected size, then records the table's log2 in the low 5 bits.
    if (isUninitialized()) {
      Preconditions2.checkState("Arrays already allocated", isUninitialized());
      int buckets = hashFlags;
      int n = HashTableOps.tableSize(buckets);
      table = HashTableOps.createTable(n);
      // This is the log2 of the power-of-two table size: for n = 8, n - 1 = 7 has 29 leading
      // zeros, giving 3.
      int logSize = 32 - Integer.numberOfLeadingZeros(n - 1);
      hashFlags = HashTableOps.maskCombine(hashFlags, logSize, 31);
      hashes = new int[buckets];
      elements = new Object[buckets];
    }

    // After conversion the arrays are gone, so the delegate Set handles the call.
    Set delegate = getDelegate();
    if (delegate != null) {
      return delegate.add(object);
    }
    int[] hashesArray = getHashes();
    Object[] elementsArray = getElements();
    int newValueIndex = elementCount;
    int newSize = newValueIndex + 1; // also the table entry, because 0 marks an empty slot
    int newValueHash = HashSmearing.smearedHash(object);
    // A table of size 8 gives mask 7, so a smeared hash of 0x2B lands in bucket 3 and keeps 0x28
    // as the prefix stored in its hash word.
    int mask = (1 << (hashFlags & 0x1f)) - 1;
    int tableIndex = newValueHash & mask;
    Object tableEntry = table;
    Objects.requireNonNull(tableEntry);
    int next = HashTableOps.tableGet(tableIndex, tableEntry);

    if (next == 0) { // 0 signals that nothing is at tableIndex yet
      // Links live in the low mask bits of each hash word, so entry numbers must stay at or below
      // the mask; with mask 7, the eighth entry forces a resize.
      if (newSize > mask) {
        // Table is full; expand it
        mask = resizeTable(mask, HashTableOps.newCapacity(mask), newValueHash, newValueIndex);
      } else {
        Object currentTable = table;
        Objects.requireNonNull(currentTable);
        HashTableOps.tableSet(tableIndex, newSize, currentTable);
      }
    } else {
      int mismatch = ~mask;
      int hash = newValueHash & mismatch;
      int foundMismatch = 0;
      int foundIndex;
      int foundHash;
      // Check chained values
      do {
        // The stored prefix is compared first, so equals runs only on likely matches; a match
        // means the element is already present and nothing changes.
        foundIndex = next - 1;
        foundHash = hashesArray[foundIndex];
        if ((foundHash & mismatch) == hash && ObjectEquality.equal(object, elementsArray[foundIndex])) {
          return false;
        }
        next = foundHash & mask;
        foundMismatch++;
      } while (next != 0);

      // end of bucket; time to append new value
      if (foundMismatch >= 9) {
        // bucket has gotten too long; convert to a Java Set
        Set newDelegate = new LinkedHashSet(1 << (hashFlags & 0x1f), 1.0f);

        // Copies the current elements in index order into the new set; setting the index to -1
        // ends the loop.
        int index = 0;
        if (isEmpty()) {
          index = -1;
        }
        while (index >= 0) {
          newDelegate.add(getElements()[index]);
          index++;
          if (index < elementCount) {
            continue;
          }
          index = -1;
        }
        // From here on, table holds the Set and the arrays are dropped, so every later call goes
        // through getDelegate.
        table = newDelegate;
        hashes = null;
        elements = null;
        // Adding 32 bumps the modification count in the upper bits and leaves the log2 size in the
        // low 5 bits untouched.
        hashFlags += 32;
        return newDelegate.add(object);
      }

      if (newSize > mask) {
        mask = resizeTable(mask, HashTableOps.newCapacity(mask), newValueHash, newValueIndex);
      } else {
        // add new value to the end of the chain in the table
        hashesArray[foundIndex] = HashTableOps.maskCombine(foundHash, newSize, mask);
      }
    }

    // Grow overall arrays
    int oldEntries = getHashes().length;
    if (newSize > oldEntries) {
      // The addition binds before the or, so the arrays grow by about half and are forced to an
      // odd length, capped at 2^30 - 1: a length of 4 gives 2 + 4 = 6, then 6 | 1 = 7.
      int newCap = Math.min(1073741823, Math.max(1, oldEntries >>> 1) + oldEntries | 1);
      // newCap equals the old length only at the cap, and then the arrays are left as they are.
      if (newCap != oldEntries) {
        hashes = Arrays.copyOf(getHashes(), newCap);
        elements = Arrays.copyOf(getElements(), newCap);
      }
    }

    // The new entry always ends its chain, so its link is 0. It was either alone in an empty
    // bucket, appended after the tail, or placed first in the resized table, with the older
    // entries then pushed in front of it.
    int entry = HashTableOps.maskCombine(newValueHash, 0, mask);

    getHashes()[newValueIndex] = entry;
    getElements()[newValueIndex] = object;
    elementCount = newSize;
    hashFlags += 32;
    return true;
  }

  public final Set getDelegate() {
    return (table instanceof Set) ? (Set) table : null;
  }

  public final boolean isUninitialized() {
    return table == null;
  }

  public final Object[] getElements() {
    Object[] result = elements;
    Objects.requireNonNull(result);
    return result;
  }

  public final int[] getHashes() {
    int[] ints = hashes;
    Objects.requireNonNull(ints);
    return ints;
  }

  /**
   * Builds a table with newSize slots and relinks every old entry into it, then stores the new
   * log2 and returns the new mask. The pending entry goes in first, so it ends up last in its
   * chain.
   */
  public final int resizeTable(int oldMask, int newSize, int targetHash, int targetEntry) {

    Object newTable = HashTableOps.createTable(newSize);
    int newMask = newSize - 1;

    // Place the pending entry first
    if (targetEntry != 0) {
      HashTableOps.tableSet(targetHash & newMask, targetEntry + 1, newTable);
    }

    Object table = this.table;
    Objects.requireNonNull(table);
    int[] hashes = getHashes();
    // Relink every chain of the old table into the new one
    for (int tableIndex = 0; tableIndex <= oldMask; tableIndex++) {
      int next = HashTableOps.tableGet(tableIndex, table);
      while (next != 0) {
        int entryIndex = next - 1;
        int hash = hashes[entryIndex];

        // Get relevant bits from the hash of `elements[entryIndex]` to append them to tableIndex
        int newTableIndex = tableIndex | (hash & ~oldMask);
        // Rebuilds the full hash from the bucket index and the stored prefix. With oldMask 7,
        // bucket 3 and prefix 0x28 give 0x2B, which falls in bucket 11 under mask 15. The entry is
        // then pushed onto the head of that bucket, with the old head as its link.
        int newNext = HashTableOps.tableGet(newTableIndex & newMask, newTable);
        HashTableOps.tableSet(newTableIndex & newMask, next, newTable);
        hashes[entryIndex] = HashTableOps.maskCombine(newTableIndex, newNext, newMask);

        // The old link is read from the hash word saved before it was overwritten.
        next = hash & oldMask;
      }
    }

    this.table = newTable;
    // Mask 15 has 28 leading zeros, which gives a log2 of 4 for a table of 16 slots.
    int logSize = 32 - Integer.numberOfLeadingZeros(newMask);
    hashFlags = HashTableOps.maskCombine(hashFlags, logSize, 31);
    return newMask;
  }

  @Override
  public final boolean contains(Object object) {
    if (isUninitialized()) {
      return false;
    }
    Set delegate = getDelegate();
    if (delegate != null) {
      return delegate.contains(object);
    }
    int hash = HashSmearing.smearedHash(object);
    int mask = (1 << (hashFlags & 0x1f)) - 1;
    Object table = this.table;
    Objects.requireNonNull(table);
    int next = HashTableOps.tableGet(hash & mask, table);
    if (next == 0) {
      return false;
    }
    int mismatch = ~mask;
    int hashPrefix = hash & mismatch;
    // Follows the links until both the prefix and equals match, or until a link of 0 ends the
    // chain.
    while (true) {
      int quad = next - 1;
      int entry = getHashes()[quad];
      if ((entry & mismatch) == hashPrefix && ObjectEquality.equal(object, getElements()[quad])) {
        return true;
      }
      int entry1Next = entry & mask;
      if (entry1Next == 0) {
        return false;
      }
      next = entry1Next;
    }
  }

  @Override
  public final boolean remove(Object object) {
    if (isUninitialized()) {
      return false;
    }
    Set delegate = getDelegate();
    if (delegate != null) {
      return delegate.remove(object);
    }
    int mask = (1 << (hashFlags & 0x1f)) - 1;
    Object table = this.table;
    Objects.requireNonNull(table);
    // Given the table and both arrays, this returns the index of the removed entry, or -1 when the
    // object is absent.
    int entryToRemove =
        HashTableOps.remove(
            object,
            null,
            mask,
            table,
            getHashes(),
            getElements(),
            null);
    if (entryToRemove == -1) {
      return false;
    }
    Object[] elementsArray = getElements();
    int size = size();
    int numRemainingEntries = size - 1;
    // For example, with 5 elements and index 1 removed, the element at index 4 (entry number 5)
    // moves to index 1, and whichever link held 5 must now hold 2.
    if (entryToRemove < numRemainingEntries) {
      // move last entry to entryToRemove to avoid creating holes
      elementsArray[entryToRemove] = elementsArray[numRemainingEntries];
      Object movedElement = elementsArray[numRemainingEntries];
      elementsArray[numRemainingEntries] = null;
      getHashes()[entryToRemove] = getHashes()[numRemainingEntries];
      getHashes()[numRemainingEntries] = 0;
      // Go through the chain to repoint the last entry number to the moved index
      int tableIndex = HashSmearing.smearedHash(movedElement) & mask;
      int next = HashTableOps.tableGet(tableIndex, table);
      // If the head of the moved element's bucket is the old number, the head itself is repointed.
      if (next == size) {
        // we need to update the root pointer
        HashTableOps.tableSet(tableIndex, entryToRemove + 1, table);
      } else {
        // we need to update a pointer in an entry
        int entryIndex;
        int entry;
        // The moved entry is in this chain, so the walk reaches the link that holds the old number
        // and stops there.
        do {
          entryIndex = next - 1;
          entry = getHashes()[entryIndex];
          next = entry & mask;
        } while (next != size);
        // here, entries[entryIndex] points to the old entry location; update it
        getHashes()[entryIndex] =
            HashTableOps.maskCombine(entry, entryToRemove + 1, mask);
      }
    } else {
      // Removing the last entry leaves no hole, so only its slots are cleared.
      elementsArray[entryToRemove] = null;
      getHashes()[entryToRemove] = 0;
    }

    elementCount--;
    hashFlags += 32;
    return true;
  }

  @Override
  public final Iterator iterator() {
    Set delegate = getDelegate();
    if (delegate != null) {
      return delegate.iterator();
    } else {
      return new CompactHashSetIterator(this);
    }
  }

  @Override
  public final int size() {
    Set delegate = getDelegate();
    return (delegate != null) ? delegate.size() : elementCount;
  }

  @Override
  public final boolean isEmpty() {
    return size() == 0;
  }

  @Override
  public final Object[] toArray() {
    if (isUninitialized()) {
      return new Object[0];
    } else {
      Set delegate = getDelegate();
      if (delegate != null) {
        return delegate.toArray();
      } else {
        return Arrays.copyOf(getElements(), elementCount);
      }
    }
  }

  @Override
  public final Object[] toArray(Object[] a) {
    // With no elements, the slot after the last element, a[0], is set to null, as the
    // Collection.toArray contract requires.
    if (isUninitialized()) {
      if (a.length > 0) {
        a[0] = null;
      }
      return a;
    } else {
      Set delegate = getDelegate();
      if (delegate != null) {
        return delegate.toArray(a);
      } else {
        Object[] elements = getElements();
        int size = elementCount;
        Preconditions2.checkPositionIndexes(0, size, elements.length);
        // When a is too small, copying it to length 0 and then to size gives a new array of a's
        // component type holding size nulls.
        if (a.length < size) {
          if (a.length != 0) {
            a = Arrays.copyOf(a, 0);
          }
          a = Arrays.copyOf(a, size);
        } else if (a.length > size) {
          a[size] = null;
        }
        System.arraycopy(elements, 0, a, 0, size);
        return a;
      }
    }
  }

  @Override
  public final void clear() {
    if (isUninitialized()) {
      return;
    }
    hashFlags += 32;
    Set delegate = getDelegate();
    if (delegate != null) {
      // The delegate's size becomes the next expected-size hint, and a null table sends the next
      // add back through allocation.
      hashFlags = DeviceUtils.checkedCapacity(size(), 3);
      delegate.clear();
      table = null;
      elementCount = 0;
    } else {
      // Array mode keeps its capacity: the elements, the table slots of whatever width and the
      // hash words are zeroed, which empties every bucket.
      Arrays.fill(getElements(), 0, elementCount, null);
      Object table = this.table;
      Objects.requireNonNull(table);
      if (table instanceof byte[]) {
        Arrays.fill((byte[]) table, (byte) 0);
      } else if (table instanceof short[]) {
        Arrays.fill((short[]) table, (short) 0);
      } else {
        Arrays.fill((int[]) table, 0);
      }

      Arrays.fill(getHashes(), 0, elementCount, 0);
      elementCount = 0;
    }
  }

  /**
   * Writes the size and then each element; the transient arrays and table are rebuilt on read.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
    stream.writeInt(size());
    for (Object element : this) {
      stream.writeObject(element);
    }
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    stream.defaultReadObject();
    int count = stream.readInt();
    // Resets the hint just as create does; table stays null after default reading, so the first
    // add allocates.
    hashFlags = DeviceUtils.checkedCapacity(3, 1);
    for (int i = 0; i < count; i++) {
      add(stream.readObject());
    }
  }
}
