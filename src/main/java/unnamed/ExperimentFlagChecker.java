/*
 * Answers whether any listed key maps to a registry entry whose config lacks the d flag. Each
 * string is looked up in the registry map, and missing keys are skipped. Flagged entries never
 * count toward the result. Their pending update is cleared, and f.zzb is called, once the update
 * is complete, has status 3, or the FILE check passes.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaea;
import com.google.android.gms.internal.measurement.zzrf;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzsd;

import java.util.List;

public final class ExperimentFlagChecker implements zzsd {
    public static final ExperimentFlagChecker INSTANCE = new ExperimentFlagChecker();

    @Override
    public final boolean zza(List list) {
        zzrf registry = zzrh.h;
        // A null or empty list returns false without touching the registry.
        if (list != null && !list.isEmpty()) {
            boolean result = false;
            for (Object item : list) {
                String str = (String) item;
                AnalyticsConfigHolder analyticsConfigHolder = (AnalyticsConfigHolder) registry.a.get(str);
                if (analyticsConfigHolder != null) {
                    zzrh config = analyticsConfigHolder.config;
                    // Only entries without the d flag count towards the result.
                    boolean counted = true;
                    if (config.d) {
                        PendingUpdate pending = config.a;
                        // Tests outside the lock first, so the lock is taken only when clearing
                        // looks needed.
                        if (pending != null && (pending.complete || ((UpdateState) pending.state).status == 3 || config.g.a.zzd().zzb(false, zzaea.FILE))) {
                            synchronized (config) {
                                // Re-reads the pending update inside the lock because another
                                // thread may have cleared or replaced it meanwhile.
                                PendingUpdate current = config.a;
                                if (current != null) {
                                    if (current.complete) {
                                        config.a = null;
                                        config.f.zzb();
                                    } else if (((UpdateState) current.state).status == 3 || config.g.a.zzd().zzb(false, zzaea.FILE)) {
                                        config.a = null;
                                        config.f.zzb();
                                    }
                                }
                            }
                        }
                        counted = false;
                    }
                    // Example: keys [a, b] where a is flagged and b is not give false | true,
                    // which is true.
                    result |= counted;
                }
            }
            return result;
        }
        return false;
    }
}
