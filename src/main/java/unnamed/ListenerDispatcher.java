/*
 * Passes an event's data to each listener in the source's list and fires the callback once if any
 * listener returns true. Errors reported through zzb are ignored.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzrm;
import com.google.android.gms.internal.measurement.zzrn;
import com.google.android.gms.internal.measurement.zzsd;
import com.google.android.gms.internal.measurement.zzsf;
import com.google.android.gms.internal.measurement.zzsn;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerDispatcher implements zzrn {
    public final zzsf source;
    public final zzsn callback;

    public ListenerDispatcher(zzsf source, zzsn callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void zza(zzrm event) {
        // Every listener is asked, but the callback runs at most once.
        boolean notified = false;
        // The copy-on-write list lets listeners be added or removed during dispatch without
        // breaking the iteration.
        for (zzsd listener : (CopyOnWriteArrayList<zzsd>) this.source.f) {
            // Later listeners are still evaluated after a true result but cannot trigger the
            // callback again.
            if (listener.zza(event.zza()) && !notified) {
                this.callback.zza();
                notified = true;
            }
        }
    }

    @Override
    public final void zzb(Throwable th) {
    }
}
