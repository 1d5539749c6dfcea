/*
 * Checks whether a string is null or has length zero; text made only of spaces, such as " ",
 * counts as not empty.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class StringUtils2 {

    private static final Logger logger = Logger.getLogger(StringUtils2.class.getName());

    public static final int DEFAULT_VALUE = 0;

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
