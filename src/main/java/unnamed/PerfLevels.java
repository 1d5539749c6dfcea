package unnamed;

/** The stored perf_level: levels 1 (high) to 3 (low), kept as their number. */
public final class PerfLevels {
    /** Throws IllegalArgumentException for anything but 1, 2 or 3. */
    public static int parse(String value) {
        int level;
        try {
            level = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(value);
        }
        if (level < 1 || level > 3) throw new IllegalArgumentException(value);
        return level;
    }

    public static String format(int level) {
        return String.valueOf(level);
    }
}
