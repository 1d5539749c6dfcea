/*
 * Continuation frame for FlowCollector3.collect: when resumed, it stores the result and calls
 * collect again with itself.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector3 this$0;

    public ResumeContinuation(FlowCollector3 flowCollector3, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = flowCollector3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks a resume of this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
