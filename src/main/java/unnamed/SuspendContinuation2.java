/*
 * Continuation for SuspendingTask.execute that keeps the task's suspended state in result and
 * label. invokeSuspend records the resumed value, sets the sign bit of label while keeping its
 * lower bits, and then calls execute again with this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationImpl {
    public TaskState result;
    public Object resumeValue;
    public int label;
    public final SuspendingTask owner;

    public SuspendContinuation2(SuspendingTask task, ContinuationImpl completion) {
        super(completion);
        this.owner = task;
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
