/*
 * Finds the name of a calling class for a given class, using two strategies chosen by flags on
 * zzack. First, if zzack.b is set and the class equals zzack.b(), it takes the name from dalvik
 * VMStack.getStackClass2. Otherwise, if zzack.c is set, it uses the stack element from
 * zzadr.zza(clazz, 1). If neither gives a result, zza returns null.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaad;
import com.google.android.gms.internal.measurement.zzacd;
import com.google.android.gms.internal.measurement.zzack;
import com.google.android.gms.internal.measurement.zzadr;

import dalvik.system.VMStack;

public final class StackClassNameResolver extends zzacd {
    @Override
    public final String zza(Class clazz) {
        if (zzack.b) {
            //try obtaining the class from stack
            try {
                if (clazz.equals(zzack.b()))
                    return VMStack.getStackClass2()
                            .getName();
            } catch (Throwable t) {/*Ignoring*/}
        }

        if (zzack.c) {
            var element = zzadr.zza(clazz, 1);
            if (element != null) {
                return element.getClassName();
            }
        }

        return null;
    }

    @Override
    public final zzaad zzb(Class clazz, int level) {
        // The class and level are ignored; every call returns the same zzaad.zza value.
        return zzaad.zza;
    }
}
