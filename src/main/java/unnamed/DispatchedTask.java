package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.DispatchException;

/**
 * Resumes the continuation from getDelegate() with the state from takeState(). Subclasses supply
 * both.
 */
public abstract class DispatchedTask extends TimedTask {
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    /**
     * Called when the job is found cancelled before the result is delivered.
     */
    public void onCancellation(CancellationException cause) {}

    /**
     * The result is either <code>T</code> or [FailedState].
     */
    public abstract Object takeState();

    /**
     * Extracts the original exceptional result if this task represents a failure.
     */
    public Throwable getExceptionOrNull(Object state) {
        // Any state that is not a FailedState counts as success and yields null here.
        FailedState failure = null;
        if (state instanceof FailedState) {
            failure = (FailedState) state;
        }
        if (failure != null) {
            return failure.cause;
        }
        return null;
    }

    /**
     * Extracts the result of a successful operation.
     */
    public Object getSuccessfulResult(Object state) {
        return state;
    }

    /**
     * Called when the code inside [run] throws an exception that was not handled;
     * reports it to the exception handling of the delegate's context.
     */
    public final void handleFatalException(Throwable exception) {
        FatalMachineryError handlerException = new FatalMachineryError("Fatal exception in coroutines machinery for " + this + ". " + "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        ExceptionHandling.handleException(getDelegate().getContext(), handlerException);
    }

    @Override
    public final void run() {
        try {
            // The unreachable throw lets the DispatchException catch below compile.
            if (false) {
                throw (DispatchException) null;
            }
            DispatchedResumable taskContext = (DispatchedResumable) getDelegate();
            Continuation2 continuation = taskContext.continuation;
            ExecutionContext context = continuation.getContext();
            Object originalState = taskContext.contextState;
            // The thread context is installed before resuming and restored in finally, even if
            // resumeWith throws.
            Object updatedState = ThreadContextUtils.updateContext(context, originalState);

            ThreadBoundCoroutine coroutine = null;
            if (updatedState != ThreadContextUtils.NO_ELEMENTS) {
                coroutine = CoroutineSupport.bindUndispatched(continuation, context, updatedState);
            }
            try {
                ExecutionContext contextWithDispatcher = continuation.getContext();
                Object state = takeState();
                Throwable exception = getExceptionOrNull(state);

                // the job is only checked for successful results in cancellable resume modes
                boolean requiresJobCheck = exception == null && (resumeMode == 1 || resumeMode == 2);
                // In other resume modes the job is never looked up.
                JobHandle job = requiresJobCheck ? (JobHandle) contextWithDispatcher.get(ConfigSerializer.VARIANT_6) : null;

                // A cancelled job overrides a successful state. onCancellation runs first, then
                // the continuation receives the cancellation failure.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    onCancellation(cause);
                    continuation.resumeWith(KindUtils.createFailure(cause));
                } else if (exception != null) {
                    continuation.resumeWith(new FailureResult(exception));
                } else {
                    continuation.resumeWith(getSuccessfulResult(state));
                }
            } finally {
                // With a bound coroutine, the context is restored only when clearThreadContext()
                // returns true.
                if (coroutine == null || coroutine.clearThreadContext()) {
                    ThreadContextUtils.restoreContext(context, updatedState);
                }
            }
        } catch (DispatchException dispatchException) {
            // The wrapped cause goes straight to the context's handler, without the
            // FatalMachineryError wrapper.
            Throwable dropped = dispatchException.a;
            ExceptionHandling.handleException(getDelegate().getContext(), dropped);
        } catch (Throwable fatal) {
            // Anything else thrown, including from resumeWith, is wrapped and reported through
            // handleFatalException.
            handleFatalException(fatal);
        }
    }

    /**
     * Returns the [Continuation2] to which this dispatched task must be resumed once it is finished.
     */
    public abstract Continuation2 getDelegate();
}
