/*
 * Holds tag, long, object and int slots plus a fixed transformed object, set by one of three
 * constructors. joinParts concatenates prefix, part2, baseText and part1.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzafg;
import com.google.android.gms.internal.play_billing.zzgc;
import com.google.protobuf.ExtensionRegistryLite;

public final class MessageBuilder3 {
  public int tag;
  public long longValue;
  public Object objectValue;
  public int intValue;
  public final Object transformed;

  public MessageBuilder3(zzafg output) {
    this.transformed = output;
  }

  public static String joinParts(
      int part1, int part2, byte outputCapacity, String prefix, String baseText)
  {
    // Sizes the builder from both numbers' digit counts plus outputCapacity. For example, part1
    // 12, part2 3 and 10 give 2 + 1 + 10 = 13.
    int capacity = String.valueOf(part2).length() + outputCapacity + String.valueOf(part1).length();
    return new StringBuilder(capacity)
        .append(prefix)
        .append(part2)
        .append(baseText)
        .append(part1)
        .toString();
  }

  public MessageBuilder3(zzgc builder) {
    this.transformed = builder;
  }

  public MessageBuilder3(ExtensionRegistryLite extensionRegistryLite) {
    this.transformed = extensionRegistryLite;
  }
}
