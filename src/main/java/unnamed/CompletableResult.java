/*
 * A completion handler used as a settable result with no parent job: await uses the inherited wait
 * logic, and completeExceptionally records a failure.
 */
package unnamed;

public final class CompletableResult extends CompletionHandler implements CompletableValue {
    public CompletableResult() {
        super(true);
        initParentJob(null);
    }

    @Override
    public final Object await(Continuation2 continuation2) {
        return awaitInternal(continuation2);
    }

    public final boolean completeExceptionally(Throwable th) {
        return makeCompleting(new CompletedFailure(th, false));
    }
}
