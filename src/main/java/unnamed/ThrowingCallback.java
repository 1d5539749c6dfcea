/*
 * Adapts a one-argument function into a non-cancellable continuation handler that passes any
 * failure cause to that function.
 */
package unnamed;

public final class ThrowingCallback extends ContinuationBase {
   public final OneArgFunction callback;

   public ThrowingCallback(OneArgFunction callback) {
      this.callback = callback;
   }

   @Override
   public final boolean isCancellable() {
      return false;
   }

   @Override
   public final void onFailure(Throwable cause) {
      this.callback.invoke(cause);
   }
}
