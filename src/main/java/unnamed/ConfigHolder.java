package unnamed;

/**
 * Holds one Config reference exactly as passed. No null check is made.
 */
public final class ConfigHolder {
  public final Config config;

  // the int argument is not used
  public ConfigHolder(final Config config, final int i) {
    this.config = config;
  }
}
