/*
 * Result that holds a failure's Throwable alongside the code passed to BaseResult.
 */
package unnamed;

public final class ErrorResult extends BaseResult {
   public final Throwable error;

   public ErrorResult(Throwable error, int code) {
      super(code);
      this.error = error;
   }
}
