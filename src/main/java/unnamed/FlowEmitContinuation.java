/*
 * Suspension frame for emit: on resume it stores the result, sets the sign bit of state and
 * re-enters emit on the same emitter with a null value.
 */
package unnamed;

public final class FlowEmitContinuation extends z30 {
    public oq0 continuation;
    public final gr0 emitter;
    public int state;
    public Object result;

    public FlowEmitContinuation(gr0 flowCollector, Continuation2 continuation2) {
        super(continuation2);
        this.emitter = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.result = result2;
        this.state |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
