/*
 * Fetches this holder as a registered component of the default `PlatformApp` instance. An absent
 * component is sent to `ErrorHelper.fail` with a message.
 */
package unnamed;

public final class CrashlyticsHolder {
    public final CrashReporter crashlytics;

    public CrashlyticsHolder(CrashReporter crashlytics) {
        this.crashlytics = crashlytics;
    }

    public static CrashlyticsHolder getInstance() {
        CrashlyticsHolder holder = (CrashlyticsHolder) PlatformApp.getInstance().get(CrashlyticsHolder.class);
        if (holder == null) {
            ErrorHelper.fail("FirebaseCrashlytics component is not present.");
        }

        return holder;
    }
}
