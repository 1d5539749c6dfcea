/*
 * Keeps the iterator, last result and label across suspensions. Resuming stores the result, sets
 * label's top bit and re-enters IteratorSuspend.iterate with itself.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int label;

    public IteratorContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return IteratorSuspend.iterate(null, this);
    }
}
