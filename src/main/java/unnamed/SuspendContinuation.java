/*
 * Continuation for CoroutineOwner.process. invokeSuspend stores the resumed value, sets the top
 * bit of label and re-enters owner.process with this object as its continuation.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation extends ContinuationImpl {
  public int label;
  public Object result;
  public final CoroutineOwner owner;
  public Object spilledFirst;
  public Serializable spilledSecond;
  public int spilledIndex;

  public SuspendContinuation(CoroutineOwner coroutineOwner, ContinuationImpl completion) {
    super(completion);
    this.owner = coroutineOwner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.owner.process(null, null, this);
  }
}
