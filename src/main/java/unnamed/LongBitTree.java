/*
 * The constructor's kind picks one of four roles, and bits and next hold that role's data. As a
 * growable bit list, each node keeps positions 0..63 in bits and links to the node for 64 onward
 * through next. Every bit method recurses into next with 64 subtracted, and insert and remove
 * carry one bit across the node boundary to keep later positions aligned. As a header reader, next
 * is the line source and bits the remaining length budget. As a RemoteCall or OnFailureListener,
 * the fields just hold the constructor's arguments for the callback.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.measurement.internal.zzhb;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.EOFException;

/* kind: 0 = chained 64-bit bucket, 1 = header line reader, 2 = remote call, 3 = failure listener */
public final class LongBitTree implements RemoteCall, OnFailureListener
{
  public final int kind;
  public long bits;
  public Object next;

  public LongBitTree()
  {
    this.kind = 0;
    this.bits = 0L;
  }

  public LongBitTree(LineSource delegate)
  {
    this.kind = 1;
    this.next = delegate;
    // Starts a 256 KiB (262144) length budget that readHeaders passes to each readLineStrict call
    // and reduces by each line's length, so it covers the whole header block.
    this.bits = 256L * 1024L;
  }

  public LongBitTree(long field, PendingIntent pendingIntent)
  {
    this.kind = 2;
    this.bits = field;
    this.next = pendingIntent;
  }

  public LongBitTree(zzhb zzhb, long value)
  {
    this.kind = 3;
    this.next = zzhb;
    this.bits = value;
  }

  public void clearBit(int index)
  {
    // Past this word, the call goes to the next node with 64 subtracted. No node is allocated,
    // because a missing node already means the bit is clear.
    if (index >= 64)
    {
      if (next != null) ((LongBitTree)next).clearBit(index - 64);
      return;
    }
    bits &= ~(1L << index);
  }

  /**
   * Passes the stored long and PendingIntent to zzq, then completes the task with null. A
   * RemoteException from zzq propagates before setResult, so the task is not completed here.
   */
  @Override
  public void accept(Object api, Object listener) throws RemoteException
  {
    ((zzaz)api).zzq(bits, (PendingIntent)next);
    ((TaskCompletionSource)listener).setResult(null);
  }

  /**
   * Counts set bits at positions strictly below index. For example, with bits 0b1011 and index 2,
   * the mask is 0b11 and the result is 2.
   */
  public int cardinalityBefore(int index)
  {
    LongBitTree child = (LongBitTree)next;
    if (child == null)
    {
      // Without a next node, an index of 64 or more counts the whole word.
      if (index >= 64) return Long.bitCount(bits);
      long mask = (1L << index) - 1L;
      return Long.bitCount(bits & mask);
    }
    if (index < 64)
    {
      long mask = (1L << index) - 1L;
      return Long.bitCount(bits & mask);
    }
    // For example, index 70 returns every set bit in this word plus the child's count below
    // position 6.
    int childCount = child.cardinalityBefore(index - 64);
    return Long.bitCount(bits) + childCount;
  }

  public void allocateChild()
  {
    if (next == null) next = new LongBitTree();
  }

  public boolean getBit(int index)
  {
    if (index >= 64)
    {
      // Reading a far index allocates empty nodes along the way, so getBit can grow the chain.
      allocateChild();
      return ((LongBitTree)next).getBit(index - 64);
    }
    long mask = 1L << index;
    return (bits & mask) != 0L;
  }

  /**
   * Shifts bits at index and above up by one and writes value at index. For example, bits 0b101
   * with insertBit(1, true) gives 0b1000 | 0b1, then bit 1 is set, giving 0b1011.
   */
  public void insertBit(int index, boolean value)
  {
    if (index >= 64)
    {
      allocateChild();
      ((LongBitTree)next).insertBit(index - 64, value);
      return;
    }
    // Bit 63 is read before the shift, because the shift discards it; it then becomes position 0
    // of the next node.
    boolean wrapped = (bits & Long.MIN_VALUE) != 0;
    long mask = (1L << index) - 1L;
    long insert = bits & ~mask;
    bits = (insert << 1) | (bits & mask);
    if (value) setBit(index);
    else clearBit(index);
    // An existing next node must shift even when no bit overflowed, or every later position would
    // stay one place off.
    if (wrapped || next != null)
    {
      allocateChild();
      ((LongBitTree)next).insertBit(0, wrapped);
    }
  }

  public ParsedHeaders readHeaders() throws EOFException
  {
    HeadersBuilder hb = new HeadersBuilder(0);
    while (true)
    {
      String line = ((LineSource)this.next).readLineStrict(this.bits);
      this.bits -= line.length();
      // An empty line ends the block and returns what has been collected, so the source must
      // supply one.
      if (line.length() == 0) return hb.build();
      int idx = StringSearch.indexOf(line, ':', 1, 4);
      // A colon found by StringSearch.indexOf splits the line into name and value. A line starting
      // with ':' gets an empty name and the rest as value. Any other line gets an empty name with
      // the whole line as value.
      if (idx != -1)
      {
        String name = line.substring(0, idx);
        String value = line.substring(idx + 1);
        hb.add(name, value);
      }
      else if (line.charAt(0) == ':')
      {
        String value = line.substring(1);
        hb.add("", value);
      }
      else
      {
        hb.add("", line);
      }
    }
  }

  /**
   * Returns the old bit at index and shifts every higher bit down by one, pulling the next node's
   * bit 0 into position 63.
   */
  public boolean removeBit(int index)
  {
    if (index >= 64)
    {
      allocateChild();
      return ((LongBitTree)next).removeBit(index - 64);
    }
    long mask = 1L << index;
    boolean result = (bits & mask) != 0L;
    bits &= ~mask;
    long lowerMask = mask - 1L;
    long high = bits & ~lowerMask;
    long low = bits & lowerMask;
    // The removed bit is cleared first, so the bit rotated into position 63 is always 0. For
    // example, bits 0b1101 with removeBit(2) gives high 0b1000 and low 0b01, and a result of
    // 0b101.
    bits = low | Long.rotateRight(high, 1);
    LongBitTree child = (LongBitTree)next;
    if (child != null)
    {
      if (child.getBit(0)) setBit(63);
      ((LongBitTree)next).removeBit(0);
    }
    return result;
  }

  /**
   * Clears every node but keeps the chain, so later reads do not reallocate.
   */
  public void reset()
  {
    bits = 0;
    LongBitTree child = (LongBitTree)next;
    if (child != null) child.reset();
  }

  public void setBit(int index)
  {
    if (index >= 64)
    {
      allocateChild();
      ((LongBitTree)next).setBit(index - 64);
      return;
    }
    long mask = 1L << index;
    bits |= mask;
  }

  /**
   * Writes the long given at construction through c.set on the zzhb held in next.
   */
  @Override
  public void onFailure(Exception exception)
  {
    ((zzhb)next).c.set(bits);
  }

  @Override
  public String toString()
  {
    switch (kind)
    {
      case 0:
        LongBitTree child = (LongBitTree)next;
        if (child == null) return Long.toBinaryString(bits);
        String xxs = "xx";
        // Higher nodes print first, joined by "xx", so the highest word is leftmost.
        // Long.toBinaryString drops leading zeros, so words are not padded to 64 digits.
        return child.toString() + xxs + Long.toBinaryString(bits);
      default:
        return super.toString();
    }
  }
}
