/*
 * Wraps one zzrh configuration object in a final field.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzrh;

public final class AnalyticsConfigHolder {

    public final zzrh config;

    public AnalyticsConfigHolder(zzrh config) {
        this.config = config;
    }
}
