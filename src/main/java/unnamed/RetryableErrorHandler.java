/*
 * Final FutureBase subclass whose only override is setFailure.
 */
package unnamed;

public final class RetryableErrorHandler extends FutureBase {
    @Override
    public final boolean setFailure(Throwable throwable) {
        throw null;
    }
}
