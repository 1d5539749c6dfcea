/*
 * Supplies System.nanoTime through zza; the readings are monotonic and meaningful only as
 * differences.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbq;

public final class NanoTimeSource extends zzbq {

    @Override
    public final long zza() {
        return System.nanoTime();
    }
}
