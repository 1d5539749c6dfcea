/*
 * Wraps a cancellable continuation that waits on a `SuspendLock`, forwarding most calls unchanged.
 * On a resume it clears the lock's owner field through `ownerUpdater` and attaches a
 * `CancelHandler`, so the lock's state stays linked to this waiter.
 */
package unnamed;

public final class ContinuationAdapter implements CancellableResumer, WaitingSlot {

    public final CancellableTask continuation;
    public final SuspendLock owner;

    public ContinuationAdapter(SuspendLock owner, CancellableTask continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void dispatchResult(Object obj) {
        this.continuation.dispatchResult(obj);
    }

    @Override
    public final ResumeToken tryResumeWith(Object result, CancellationCallback onCancellation) {
        UnitValue value = (UnitValue) result;
        CancelHandler handler = new CancelHandler(this.owner, this);
        ResumeToken token = continuation.tryResume(value, handler);
        if (token != null) {
            SuspendLock.ownerUpdater.set(this.owner, null);
        }
        return token;
    }

    @Override
    public final void handleCancellation(SlotSegment segment, int index) {
        continuation.handleCancellation(segment, index);
    }

    @Override
    public final void resumeWithValue(Object result, CancellationCallback onCancellation) {
        SuspendLock.ownerUpdater.set(this.owner, null);
        UnlockAction unlock = new UnlockAction(this.owner, this);
        CancellableTask task = this.continuation;
        int resumeMode = task.resumeMode;
        CancelHandler handler = new CancelHandler(unlock, 0);
        task.resumeImpl(UnitValue.INSTANCE, resumeMode, handler);
    }

    @Override
    public final boolean isActive() {
        return continuation.getState() instanceof PendingState;
    }

    @Override
    public final boolean cancelContinuation(Throwable cause) {
        return this.continuation.cancelContinuation(null);
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }

    @Override
    public final ExecutionContext getContext() {
        return continuation.context;
    }
}
