/*
 * Forwards each logging call to a backend held in an AtomicReference, so any thread reading it
 * sees the latest backend set on it without locking. The shared INSTANCE starts with the backend
 * returned by zzacu.zze().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzabk;
import com.google.android.gms.internal.measurement.zzacu;
import com.google.android.gms.internal.measurement.zzadf;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class DelegatingLogger extends zzacu {
   public static final DelegatingLogger INSTANCE = new DelegatingLogger(zzacu.zze());
   public final AtomicReference delegate;

   public DelegatingLogger(zzacu backend) {
      this.delegate = new AtomicReference<>(backend);
   }

   @Override
   public final boolean zzb(String message, Level level, boolean flag) {
      ((zzacu)this.delegate.get()).zzb(message, level, flag);
      // Always reports false, whatever the delegate's zzb returned.
      return false;
   }

   @Override
   public final zzadf zzc() {
      return ((zzacu)this.delegate.get()).zzc();
   }

   @Override
   public final zzabk zzd() {
      return ((zzacu)this.delegate.get()).zzd();
   }
}
