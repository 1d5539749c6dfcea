/*
 * Routes each field write to a per-field writer copied from a builder, or to a default writer. For
 * repeated values, a list writer registered for the field comes first. Otherwise the builder's
 * list fallback is used, or each element is written one at a time.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabn;
import com.google.android.gms.internal.measurement.zzabp;
import com.google.android.gms.internal.measurement.zzabq;
import com.google.android.gms.internal.measurement.zzabr;
import com.google.android.gms.internal.measurement.zzabu;

import java.util.HashMap;
import java.util.Iterator;

public final class DelegatingFieldWriter extends zzabr {
    public final HashMap writers = new HashMap();
    public final HashMap listWriters = new HashMap();
    public final zzabp listFallbackWriter;
    public final DefaultFieldWriter fallbackWriter;

    public DelegatingFieldWriter(zzabn builder) {
        // The builder's map entries are copied into new maps, so later changes to the builder's
        // maps do not reach this writer.
        this.writers.putAll(builder.a);
        this.listWriters.putAll(builder.b);
        this.fallbackWriter = zzabu.a;
        this.listFallbackWriter = builder.c;
    }

    @Override
    public final void zza(zzaam field, Object data, Object writer) {
        zzabq fieldWriter = (zzabq) this.writers.get(field);
        if (fieldWriter != null) {
            fieldWriter.zza(field, data, writer);
        } else {
            this.fallbackWriter.zza(field, data, writer);
        }
    }

    @Override
    public final void zzb(zzaam field, Iterator values, Object writer) {
        zzabp listWriter = (zzabp) this.listWriters.get(field);
        if (listWriter != null) {
            listWriter.zza(field, values, writer);
            return;
        }
        // A field that has its own single-value writer is written element by element even when a
        // list fallback exists. With no list fallback, every element goes through zza.
        if (this.listFallbackWriter == null || this.writers.containsKey(field)) {
            while (values.hasNext()) {
                zza(field, values.next(), writer);
            }
        } else {
            this.listFallbackWriter.zza(field, values, writer);
        }
    }
}
