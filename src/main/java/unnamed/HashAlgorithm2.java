/*
 * Names hash algorithms as constants whose toString returns the stored name, so SHA384.toString()
 * gives SHA384. The constructor is public, so other names can also be created.
 */
package unnamed;

public final class HashAlgorithm2 {
    public static final HashAlgorithm2 SHA256 = new HashAlgorithm2("SHA256");
    public static final HashAlgorithm2 SHA384 = new HashAlgorithm2("SHA384");
    public static final HashAlgorithm2 SHA512 = new HashAlgorithm2("SHA512");

    public final String name;

    public HashAlgorithm2(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
