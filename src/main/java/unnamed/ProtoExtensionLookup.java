/*
 * Looks up the protobuf Extension class once when this class loads; the field is null when that
 * class is absent, so callers must check it.
 */
package unnamed;

public abstract class ProtoExtensionLookup {
    public static final Class extensionClass;

    static {
        Class cls;
        try {
            cls = Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException unused) {
            cls = null;
        }
        extensionClass = cls;
    }
}
