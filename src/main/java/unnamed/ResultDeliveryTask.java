/*
 * Runs an action and passes its result to the callback, unless the shared cancellation flag is
 * already set when run starts. Both mode values take the same path.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultDeliveryTask implements Runnable {
   public final int mode;
   public final AtomicBoolean cancelled;
   public final ResultCallback callback;
   public final ZeroArgFunction action;

   public ResultDeliveryTask(final AtomicBoolean cancelled, final ResultCallback callback, final ZeroArgFunction action, int mode) {
      this.mode = mode;
      this.cancelled = cancelled;
      this.callback = callback;
      this.action = action;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      ZeroArgFunction action = this.action;
      ResultCallback callback = this.callback;
      AtomicBoolean cancelled = this.cancelled;
      switch (mode) {
         case 0:
            // The flag is read only once, so a cancel that arrives after this check does not stop
            // delivery.
            if (!cancelled.get()) {
               try {
                  callback.onSuccess(action.invoke());
               } catch (Throwable e) {
                  // onSuccess sits inside the same try as the action, so an exception thrown by
                  // onSuccess also reaches onFailure.
                  callback.onFailure(e);
               }
            }
            return;
         default:
            if (!cancelled.get()) {
               try {
                  callback.onSuccess(action.invoke());
               } catch (Throwable e) {
                  callback.onFailure(e);
               }
            }
            return;
      }
   }
}
