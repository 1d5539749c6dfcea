/*
 * Supplies one of two values depending on kind. For 0 it returns a PresentValue holding the
 * package manager's ApplicationInfo for com.google.android.gms, or AbsentValue when that package
 * is not installed. For any other kind it returns a PresentValue wrapping a new zzsj built from
 * the owner's b field and 10.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.measurement.zznl;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzsj;

import java.util.Objects;

public final class GmsPackageInfoSupplier implements ValueSupplier {
    public final int kind;
    public final zznl owner;

    public GmsPackageInfoSupplier(zznl source, int kind) {
        this.kind = kind;
        this.owner = source;
    }

    @Override
    public final Object get() {
        Object result;
        int i = this.kind;
        Object measurement;
        if (i != 0) {
            measurement = new zzsj(this.owner.b, 10);
            result = new PresentValue(measurement);
        } else {
            Context context = this.owner.a;
            Object obj = zznm.j;
            try {
                // Flags 0 asks for the basic ApplicationInfo. A missing package throws
                // NameNotFoundException, which becomes AbsentValue instead of an error.
                return new PresentValue((ApplicationInfo) Objects.requireNonNull(context.getPackageManager().getApplicationInfo("com.google.android.gms", 0)));
            } catch (PackageManager.NameNotFoundException unused) {
                return AbsentValue.INSTANCE;
            }
        }
        return result;
    }

}
