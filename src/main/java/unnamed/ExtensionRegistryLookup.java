/*
 * Checks once, when the class loads, whether the protobuf ExtensionRegistry class can be loaded;
 * extensionRegistryClass holds that class, or null if it is absent.
 */
package unnamed;

public abstract class ExtensionRegistryLookup {
    public static final Class extensionRegistryClass;

    static {
        Class registryClass = null;

        try {
            registryClass = Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            registryClass = null;
        }

        extensionRegistryClass = registryClass;
    }
}
