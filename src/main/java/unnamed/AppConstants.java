/*
 * Exposes the default configuration constant and reads a shared counter during class
 * initialization.
 */
package unnamed;

public abstract class AppConstants {
  public static final DefaultConfig DEFAULT_CONFIG = DefaultConfig.DEFAULT;

  static {
    int count = SharedCounters.count;
  }
}
