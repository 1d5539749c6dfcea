package unnamed;

/**
 * Small string helpers shared by several screens.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Appends the separator and then the text to the builder and returns the whole: (" ",
     * "Pixel 7", "Google") gives "Google Pixel 7".
     */
    public static String joinWith(String separator, String text, StringBuilder builder) {
        builder.append(separator);
        builder.append(text);
        return builder.toString();
    }

    /** Appends value and suffix to the builder and returns the whole: 60 and "FPS" give "60FPS". */
    public static String formatValue(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
