/*
 * Continuation for a suspended emit on MappingFlowCollector: resuming stores the result, sets the
 * top bit of label and calls emit again with itself.
 */
package unnamed;

public final class EmitContinuation4 extends ContinuationImpl {
   public Object value;
   public int label;
   public final MappingFlowCollector flow;

   public EmitContinuation4(MappingFlowCollector collector, Continuation2 completion) {
      super(completion);
      this.flow = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.value = result;
      // The sign bit lets emit tell a resumption apart from a first call.
      this.label |= Integer.MIN_VALUE;
      return this.flow.emit(null, this);
   }
}
