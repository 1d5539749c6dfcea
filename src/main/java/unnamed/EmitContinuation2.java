package unnamed;

/**
 * Continuation for a suspended emit; resuming calls emit again with this same object, so its saved
 * state is reused.
 */
public final class EmitContinuation2 extends ContinuationBase {
    public final MappingFlowCollector collector;
    public Object result;
    public int stateIndex;

    public EmitContinuation2(MappingFlowCollector $receiver, CoroutineContinuation $completion) {
        super($completion);
        this.collector = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The sign bit marks this call as a resumption of the suspended emit.
        this.result = result;
        this.stateIndex |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
