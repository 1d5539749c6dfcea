/*
 * Builds fixed HMAC and CMAC parameter sets once, in a static initializer, and exposes three of
 * them as constants. The five builders run in order. Any exception is passed to ShellLog.report
 * and skips every later build, so the constants that were not yet built stay null.
 */
package unnamed;

public abstract class CacheConfig {
    public static final HmacSettings smallPool;
    public static final HmacSettings largePool;
    public static final CmacSettings mainCache;

    static {
        HmacSettings pool16_32 = null;
        HmacSettings pool64_64 = null;
        CmacSettings cache = null;

        // Nach dem ersten Fehler wird abgebrochen; die restlichen Felder bleiben null
        build:
        {
            try {
                ValueBundle builder = HmacSettings.builder();
                builder.primary = Integer.valueOf(32);
                builder.secondary = Integer.valueOf(16);
                builder.quaternary = HmacVariant.TINK;
                builder.tertiary = HashAlgorithm.sha256;
                pool16_32 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break build;
            }

            try {
                ValueBundle builder = HmacSettings.builder();
                builder.primary = Integer.valueOf(32);
                builder.secondary = Integer.valueOf(32);
                builder.quaternary = HmacVariant.TINK;
                builder.tertiary = HashAlgorithm.sha256;
                // Neither this build nor the next is stored in a field, but if either one throws,
                // pool64_64 and cache stay null.
                builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break build;
            }

            try {
                ValueBundle builder = HmacSettings.builder();
                builder.primary = Integer.valueOf(64);
                builder.secondary = Integer.valueOf(32);
                builder.quaternary = HmacVariant.TINK;
                builder.tertiary = HashAlgorithm.sha512;
                builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break build;
            }

            try {
                ValueBundle builder = HmacSettings.builder();
                builder.primary = Integer.valueOf(64);
                builder.secondary = Integer.valueOf(64);
                builder.quaternary = HmacVariant.TINK;
                builder.tertiary = HashAlgorithm.sha512;
                // pool64_64 is kept only if all three earlier builds succeeded.
                pool64_64 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break build;
            }

            try {
                KeySettingsBuilder builder = CmacSettings.builder();
                // CMAC takes its sizes through setters, not through the fields that the HMAC
                // builders assign.
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.variant = CmacVariant.TINK;
                cache = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break build;
            }
        }
        smallPool = pool16_32;
        largePool = pool64_64;
        mainCache = cache;
    }
}
