package unnamed;

/**
 * The version number comes from the "java.version" property. If no number can be found,
 * majorVersion is 6.
 */
public abstract class JavaVersion {

    public static final int majorVersion;

    static {
        String s = System.getProperty("java.version");
        int v;
        try {
            // A limit of 3 keeps the tail intact. For example, "1.8.0_292" gives ["1", "8",
            // "0_292"] and "17.0.2" gives ["17", "0", "2"].
            String[] parts = s.split("[._]", 3);
            v = Integer.parseInt(parts[0]);
            // Old "1.x" strings take the second field, so "1.8.0" gives 8.
            if (v == 1 && parts.length > 1) {
                v = Integer.parseInt(parts[1]);
            }
        } catch (NumberFormatException e) {
            v = -1;
        }
        // Covers strings like "17-ea", whose first field fails to parse. The leading digits still
        // give 17.
        if (v == -1) {
            // couldn't parse version number, try to parse out a number at the start of the string
            v = -1;
            try {
                StringBuilder majorStr = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (Character.isDigit(ch)) {
                        majorStr.append(ch);
                    } else {
                        break;
                    }
                }
                v = Integer.parseInt(majorStr.toString());
            } catch (NumberFormatException e) {
                // no leading digits, v stays -1
            }
        }

        majorVersion = v == -1 // can't tell, so assume Java 6
                ? 6 : v;
    }
}
