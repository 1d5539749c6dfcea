package unnamed;

public abstract class ExtensionRegistryLoader
{
  // Null when the ExtensionRegistry class is not on the classpath.
  public static final Class extensionRegistryClass;

  /**
   * A missing class is swallowed, so loading this type never fails on it.
   */
  static
  {
    Class found = null;
    try {
      found = Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
    }
    extensionRegistryClass = found;
  }
}
