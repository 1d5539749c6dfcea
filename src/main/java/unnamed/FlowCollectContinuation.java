/*
 * Suspension frame for collect: on resume it saves the result, sets the sign bit of state and
 * re-enters collect with a null collector and this frame.
 */
package unnamed;

public final class FlowCollectContinuation extends z30 {
    public Object result;
    public final yq0 flow;
    public oq0 continuation;
    public Throwable error;
    public yq0 collectorFlow;
    public long position;
    public int state;

    public FlowCollectContinuation(yq0 flow2, Continuation2 continuation2) {
        super(continuation2);
        this.flow = flow2;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.result = result2;
        this.state |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
