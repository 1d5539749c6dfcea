/*
 * Suspend frame for `Emitter.emit`. It stores the resumed result, sets the sign bit of
 * `labelBits`, and calls `emit` again with itself as the continuation.
 */
package unnamed;

public final class EmitContinuation extends SuspendFrame {

    public Emitter state;
    public Object result;
    public int labelBits;

    public final Emitter emitter;

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        this.result = suspendResult;
        this.labelBits |= Integer.MIN_VALUE;
        return this.emitter.emit((Object) null, this);
    }

    public EmitContinuation(Emitter emitter, Resumable completion) {
        super(completion);
        this.emitter = emitter;
    }
}
