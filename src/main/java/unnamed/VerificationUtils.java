/*
 * Holds only a shared TaggedLogger created with a fixed tag.
 */
package unnamed;

public abstract class VerificationUtils {
    public static final TaggedLogger logger = new TaggedLogger("PhoneskyVerificationUtils");
}
