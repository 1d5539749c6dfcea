/*
 * Adapts a measurement service to the MeasurementBridgeBase contract by forwarding calls, mostly
 * to the manager the constructor fetches once from service.zzj() and keeps in measurementManager.
 * A few calls go elsewhere: zzl reads from service.zzk(), zzm and zzn pass the service clock's
 * elapsed realtime to service.zzw(), and zzp asks service.zzj() for the manager again on each
 * call. The only call that reshapes data is getUserProperties, which turns a list of entries into
 * a map. zzr and zzx add fixed mapping rules on top of plain delegation.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjr;
import com.google.android.gms.measurement.internal.zzjs;
import com.google.android.gms.measurement.internal.zzli;
import com.google.android.gms.measurement.internal.zzok;

import java.util.List;
import java.util.Map;

public final class AppMeasurementBridge extends MeasurementBridgeBase {
    public final zzii service;
    public final zzli measurementManager;

    public AppMeasurementBridge(zzii service) {
        Preconditions.checkNotNull(service);
        this.service = service;
        // The manager is resolved once here, so every method that uses measurementManager reaches
        // the same object for the life of this bridge.
        this.measurementManager = service.zzj();
    }

    @Override
    public final Map getUserProperties(boolean flag) {
        // Builds a CompactMap presized to the entry count and keys each value by the entry's zzb
        // field. Entries whose zza() value is null are left out, so the map can hold fewer entries
        // than the list. An empty list gives an empty map.
        List list = this.measurementManager.zzU(flag);
        CompactMap map = new CompactMap(list.size());
        for (zzok entry : (List<zzok>)list) {
            Object value = entry.zza();
            if (value != null) {
                map.put(entry.zzb, value);
            }
        }

        return map;
    }

    @Override
    public final Boolean getBooleanConfig() {
        return this.measurementManager.zzt();
    }

    @Override
    public final Integer getIntegerConfig() {
        return this.measurementManager.zzw();
    }

    @Override
    public final String getStringConfig() {
        return this.measurementManager.zzu();
    }

    @Override
    public final Long getLongConfig() {
        return this.measurementManager.zzv();
    }

    @Override
    public final Double getDoubleConfig() {
        return this.measurementManager.zzx();
    }

    @Override
    public final void zza(String origin, String name, Bundle params) {
        this.measurementManager.zzF(origin, name, params);
    }

    @Override
    public final void zzb(String origin, String name, Bundle params, long time1, long time2) {
        // The two boolean flags are fixed at true and false, and the last argument is fixed at 0.
        // Of the two times, only time1 is forwarded.
        this.measurementManager.zzG(origin, name, params, true, false, time1, 0);
    }

    @Override
    public final Map zzd(String origin, String name, boolean flag) {
        return this.measurementManager.zzV(origin, name, flag);
    }

    @Override
    public final void zze(zzjr listener) {
        this.measurementManager.zzad(listener);
    }

    @Override
    public final void zzf(zzjs interceptor) {
        this.measurementManager.zzae(interceptor);
    }

    @Override
    public final void zzg(zzjs interceptor) {
        this.measurementManager.zzaf(interceptor);
    }

    @Override
    public final String zzh() {
        return this.measurementManager.zzal();
    }

    @Override
    public final String zzi() {
        return this.measurementManager.zzam();
    }

    @Override
    public final String zzj() {
        return this.measurementManager.zzW();
    }

    @Override
    public final String zzk() {
        return this.measurementManager.zzan();
    }

    @Override
    public final long zzl() {
        return this.service.zzk()
                .zzd();
    }

    @Override
    public final void zzm(String name) {
        zzii service = this.service;
        // The name is passed with the service clock's elapsedRealtime() reading, taken at the
        // moment of the call.
        service.zzw().zza(name, service.zzbf()
                .elapsedRealtime());
    }

    @Override
    public final void zzn(String name) {
        zzii service = this.service;
        service.zzw().zzb(name, service.zzbf()
                .elapsedRealtime());
    }

    @Override
    public final void zzo(Bundle params) {
        this.measurementManager.zzah(params);
    }

    @Override
    public final void zzp(String origin, String name, Bundle params) {
        this.service.zzj()
                .zzaj(origin, name, params);
    }

    @Override
    public final List zzq(String origin, String name) {
        return this.measurementManager.zzak(origin, name);
    }

    @Override
    public final int zzr(String name) {
        this.measurementManager.zzag(name);
        // After delegating, the method returns the constant 25 whatever name is given.
        return 25;
    }

    @Override
    public final Object zzx(int index) {
        // Maps an index to a typed getter. 0 gives the String value from zzu, 1 the Long from zzv,
        // 2 the Double from zzx and 3 the Integer from zzw. Any other index, for example 7 or -1,
        // falls through to the Boolean from zzt.
        zzli manager = this.measurementManager;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        return manager.zzt();
                    }
                    return manager.zzw();
                }
                return manager.zzx();
            }
            return manager.zzv();
        }
        return manager.zzu();
    }
}
