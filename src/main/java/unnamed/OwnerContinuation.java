/*
 * Continuation state for a suspend call on CoroutineOwner. Resuming stores the result, sets the
 * sign bit of label, and re-enters owner.execute with this object.
 */
package unnamed;

public final class OwnerContinuation extends ContinuationImpl {
    public int label;
    public final CoroutineOwner owner;
    public Object result;
    public CoroutineOwner ownerHint;
    public SuspendContext context;
    public SuspendScope scope;

    public OwnerContinuation(CoroutineOwner co, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        owner = co;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
