/*
 * Holds a ServiceConfig together with a zzabe setting, both fixed at construction without null
 * checks.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzabe;

public final class ServiceConfigPair {
    public final ServiceConfig config;
    public final zzabe setting;

    public ServiceConfigPair(ServiceConfig serviceConfig, zzabe zzabeValue) {
        this.config = serviceConfig;
        this.setting = zzabeValue;
    }
}
