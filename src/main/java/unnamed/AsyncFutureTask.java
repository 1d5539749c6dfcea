/*
 * Runs one computation and completes a shared output future with its outcome. Kind 0 calls a
 * FutureCallable and forwards the future it returns; any other kind calls a plain Callable and
 * sets its value directly. runTask produces the value, then setSuccess or setFailure completes the
 * future. isDone and pendingToString read that same future and callable.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class AsyncFutureTask extends InterruptibleJob {

    /** 0: {@link FutureCallable}, sonst einfacher {@link Callable}. */
    public int kind;

    /**
     * This is the future completed by setSuccess; both typed constructors make it the same object
     * as outputFuture.
     */
    public CombinedResultFuture owner;

    public Object callable;

    public final CombinedResultFuture outputFuture;

    public final Executor executor;

    public AsyncFutureTask(CombinedResultFuture future, FutureCallable asyncCallable, Executor listenerExecutor) {
        this(future, listenerExecutor);
        this.kind = 0;
        this.owner = future;
        this.callable = Objects.requireNonNull(asyncCallable);
    }

    public AsyncFutureTask(CombinedResultFuture future, Executor listenerExecutor) {
        super();
        this.outputFuture = future;
        this.executor = Objects.requireNonNull(listenerExecutor);
    }

    public AsyncFutureTask(CombinedResultFuture future, Callable callable) {
        // Plain callables get InlineExecutor.INSTANCE instead of an executor supplied by the
        // caller.
        this(future, InlineExecutor.INSTANCE);
        this.kind = 1;
        this.owner = future;
        this.callable = callable;
    }

    @Override
    public final Object runTask() {
        try {
            switch (kind) {
                case 0: {
                    FutureCallable asyncCallable = (FutureCallable) callable;
                    ListenableFuture resultFuture = asyncCallable.call();
                    // A null result is rejected here with a message naming the callable, so it
                    // never reaches setFuture.
                    Preconditions2.checkNotNull(resultFuture,
                            "AsyncCallable.call returned null instead of a Future. "
                             + "Did you mean to return immediateFuture(null)? %s", asyncCallable);
                    return resultFuture;
                }
                default:
                    return ((Callable) callable).call();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void setSuccess(Object result) {
        // The output future drops its reference to this task before it is completed; setFailure
        // does the same.
        outputFuture.task = null;
        switch (kind) {
            case 0:
                owner.setFuture((ListenableFuture) result);
                break;
            default:
                owner.set(result);
                break;
        }
    }

    @Override
    public final void setFailure(Throwable error) {
        CombinedResultFuture output = this.outputFuture;
        output.task = null;
        // An ExecutionException is unwrapped so the output fails with its cause. A
        // CancellationException cancels the output with false instead of failing it.
        if (error instanceof ExecutionException) {
            output.setException(((ExecutionException) error).getCause());
        } else if (error instanceof CancellationException) {
            output.cancel(false);
        } else {
            output.setException(error);
        }
    }

    @Override
    public final boolean isDone() {
        return outputFuture.isDone();
    }

    @Override
    public final String pendingToString() {
        switch (kind) {
            case 0:
                return ((FutureCallable) callable).toString();
            default:
                return ((Callable) callable).toString();
        }
    }

    // Reicht geprueften Ausnahmen ohne throws-Deklaration weiter
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
