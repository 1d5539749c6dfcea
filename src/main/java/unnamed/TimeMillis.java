/*
 * Holds a time in milliseconds along with derived microsecond and second values. Equality, hashing
 * and the string form use only millis.
 */
package unnamed;

public final class TimeMillis {
    public static final TimeMillisCompanion Companion = new TimeMillisCompanion();

    public final long millis;

    public final long micros;

    public final long seconds;

    // Deserialization constructor: the bits of seenFields mark which values were present.
    public TimeMillis(int seenFields, long millis, long micros, long seconds) {
        // Bit 1 marks millis as required; without it throwMissingFields is called, and the throw
        // null that follows raises NullPointerException if that call ever returns.
        if (1 != (seenFields & 1)) {
            DeviceUtils.throwMissingFields(seenFields, 1, TimeMillisSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.millis = millis;
        // A missing value falls back to one derived from millis: 1500 ms gives micros 1500000 and
        // seconds 1, and -1500 ms gives seconds -1, since integer division truncates toward zero.
        if ((seenFields & 2) == 0) {
            this.micros = millis * 1000;
        } else {
            this.micros = micros;
        }
        if ((seenFields & 4) == 0) {
            this.seconds = millis / 1000;
        } else {
            this.seconds = seconds;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeMillis)) {
            return false;
        }
        TimeMillis other = (TimeMillis) obj;
        // Two values with the same millis are equal even when their deserialized micros or seconds
        // differ.
        return this.millis == other.millis;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.millis);
    }

    @Override
    public final String toString() {
        return "Time(ms=" + this.millis + ")";
    }

    public TimeMillis(long millis) {
        this.millis = millis;
        // 1000 * millis wraps silently for very large millis values.
        this.micros = 1000 * millis;
        this.seconds = millis / 1000;
    }
}
