/*
 * Implements the atomic-update operations of AtomicHelperBase with AtomicReferenceFieldUpdater
 * instances supplied by the caller. Lazy sets on waiter nodes go straight to the matching updater.
 * Compare-and-set on a future's waiters, listeners and value goes through zzi.zza with the
 * matching updater.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzi;
import com.google.android.gms.internal.play_billing.zzo;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicHelper extends AtomicHelperBase {
   public final AtomicReferenceFieldUpdater lazySetThread;
   public final AtomicReferenceFieldUpdater lazySetNext;
   public final AtomicReferenceFieldUpdater casWaiters;
   public final AtomicReferenceFieldUpdater casListeners;
   public final AtomicReferenceFieldUpdater casValue;

   /**
    * Each updater has to target the field its name describes on the right owning class, because
    * AtomicReferenceFieldUpdater checks the target object's class on use and throws
    * ClassCastException otherwise.
    */
   public AtomicHelper(AtomicReferenceFieldUpdater lazySetThread, AtomicReferenceFieldUpdater lazySetNext, AtomicReferenceFieldUpdater casWaiters,
         AtomicReferenceFieldUpdater casListeners, AtomicReferenceFieldUpdater casValue) {
      this.lazySetThread = lazySetThread;
      this.lazySetNext = lazySetNext;
      this.casWaiters = casWaiters;
      this.casListeners = casListeners;
      this.casValue = casValue;
   }

   @Override
   public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
      // lazySet is an ordered store without an immediate visibility guarantee, so it costs less
      // than a volatile write.
      this.lazySetNext.lazySet(waiter, next);
   }

   @Override
   public final void lazySetThread(WaiterNode waiter, Thread thread) {
      this.lazySetThread.lazySet(waiter, thread);
   }

   @Override
   public final boolean casListeners(zzo future, ListenerNode expect, ListenerNode update) {
      // Returns whether the swap happened. False means the listeners field no longer held expect,
      // so a caller would reread it and try again.
      return zzi.zza(this.casListeners, future, expect, update);
   }

   @Override
   public final boolean casValue(zzo future, Object expect, Object update) {
      return zzi.zza(this.casValue, future, expect, update);
   }

   @Override
   public final boolean casWaiters(zzo future, WaiterNode expect, WaiterNode update) {
      return zzi.zza(this.casWaiters, future, expect, update);
   }
}
