/*
 * Continuation frame for a suspended CollectorStage.emit call: it stores the resume result and
 * re-enters emit with itself as the continuation.
 */
package unnamed;

public final class EmitContinuation3 extends ContinuationFrame {
    public final CollectorStage collector;
    public int label;
    public Object result;
    public CollectorStage owner;
    public Object savedValue;
    public EmitSubject savedSubject;

    public EmitContinuation3(CollectorStage collector, CoroutineContinuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label is set before re-entry. Emit gets null as its value because the
        // state it needs lives in this frame.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
