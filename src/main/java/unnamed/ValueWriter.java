/*
 * Writes a key and value into a zzaam target according to classType: 0 writes nothing, and any
 * other type casts the value to zzaal and passes both to zzg.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaal;
import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabq;

public final class ValueWriter implements zzabq {

  public final int classType;

  public ValueWriter(int i) {
    this.classType = i;
  }

  private final void ignore(zzaam target, Object key, Object value) {}

  @Override
  public final void zza(zzaam target, Object key, Object value) {
    // Type 0 writes nothing
    switch (classType) {
      case 0  :
        break;
      default :
        target.zzg(key, (zzaal) value);
        break;
    }
  }
}
