/*
 * Fixed set of four labelled constants whose toString is their label. Since equals is not
 * overridden, they compare by identity.
 */
package unnamed;

public final class PrefixVariant {
    public static final PrefixVariant TINK;
    public static final PrefixVariant CRUNCHY;
    public static final PrefixVariant LEGACY;
    public static final PrefixVariant NO_PREFIX;

    static {
        TINK = new PrefixVariant("TINK");
        CRUNCHY = new PrefixVariant("CRUNCHY");
        LEGACY = new PrefixVariant("LEGACY");
        NO_PREFIX = new PrefixVariant("NO_PREFIX");
    }


    public final String prefix;

    /**
     * The constructor is public, so an instance created here with the same label is still not
     * equal to the matching constant.
     */
    public PrefixVariant(String str) {
        this.prefix = str;
    }

    @Override
    public final String toString() {
        return this.prefix;
    }
}
