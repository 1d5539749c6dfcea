package unnamed;

/**
 * Base future that reports itself cancelled when its value is a {@link CancelledState}.
 */
public abstract class AbstractCancellableFuture extends FutureBase implements CancellableFuture {

  @Override
  public final boolean isCancelled() {
    // Cancellation is judged by the kind of value alone.
    return value instanceof CancelledState;
  }
}
