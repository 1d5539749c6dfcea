/*
 * Immutable description of one exception: its type, an optional reason, a frame list, an optional
 * cause and an overflow count, compared, hashed and printed field by field. The cause is itself an
 * ExceptionBase, so a chain of causes nests through causedBy.
 */
package unnamed;

import java.util.List;

public final class ExceptionInfo extends ExceptionBase {

  public final String type;

  public final String reason;

  public final List frames;

  public final ExceptionBase causedBy;

  public final int overflowCount;

  public ExceptionInfo(
      String type,
      String reason,
      List frames,
      ExceptionBase causedBy,
      int overflowCount) {
    this.type = type;
    this.reason = reason;
    this.frames = frames;
    this.causedBy = causedBy;
    this.overflowCount = overflowCount;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Type and frames are compared with plain equals, while reason and causedBy are compared
    // null-safely, so two null reasons count as equal.
    if (o instanceof ExceptionBase) {
      ExceptionInfo that = (ExceptionInfo) o;
      return this.type.equals(that.type)
          && (this.reason == null ? that.reason == null : this.reason.equals(that.reason))
          && this.frames.equals(that.frames)
          && (this.causedBy == null ? that.causedBy == null : this.causedBy.equals(that.causedBy))
          && this.overflowCount == that.overflowCount;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, with 0 for a null
    // reason or cause, so objects equal under equals hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= (reason == null) ? 0 : reason.hashCode();
    h$ *= 1000003;
    h$ ^= frames.hashCode();
    h$ *= 1000003;
    h$ ^= (causedBy == null) ? 0 : causedBy.hashCode();
    h$ *= 1000003;
    h$ ^= overflowCount;
    return h$;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("Exception{");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("reason=").append(reason);
    builder.append(", ");
    builder.append("frames=").append(frames);
    builder.append(", ");
    builder.append("causedBy=").append(causedBy);
    builder.append(", ");
    builder.append("overflowCount=");
    return StringConcat.concatInt(builder, overflowCount, "}");
  }
}
