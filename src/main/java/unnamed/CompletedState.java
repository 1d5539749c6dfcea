/*
 * Holds a result together with an optional cancel handler, a cancellation callback, an
 * idempotent-resume token and a cancellation cause, all fixed at construction. The full
 * constructor assigns all five fields directly. The masked constructor and copy both read bits of
 * an int to choose, per argument, between a given value and a fallback. equals and hashCode cover
 * all five fields, so two instances with equal fields count as the same value.
 */
package unnamed;

public final class CompletedState {

  public final Object result;

  public final CancelHandler cancelHandler;

  public final CancellationCallback onCancellation;

  public final Object idempotentResume;

  public final Throwable cancelCause;

  public CompletedState(Object obj, CancelHandler cancelHandler, CancellationCallback cancellationCallback, Object obj2, Throwable th) {
    this.result = obj;
    this.cancelHandler = cancelHandler;
    this.onCancellation = cancellationCallback;
    this.idempotentResume = obj2;
    this.cancelCause = th;
  }

  // Bits of i mark the arguments that fall back to null.
  public CompletedState(Object obj, CancelHandler cancelHandler, CancellationCallback cancellationCallback, Throwable th, int i) {
    // Example: i = 2 | 16 = 18 keeps obj and cancellationCallback but drops cancelHandler and th.
    // Setting bit 4 would drop the callback as well. This constructor always passes null for
    // idempotentResume, whatever i holds.
    this(obj, (i & 2) != 0 ? null : cancelHandler, (i & 4) != 0 ? null : cancellationCallback, null, (i & 16) != 0 ? null : th);
  }

  // Bits of i mark the fields that are taken over from completedState.
  public static CompletedState copy(CompletedState completedState, CancelHandler cancelHandler, Throwable th, int i) {
    // result, onCancellation and idempotentResume always come from completedState; only the
    // handler and the cause depend on i. Example: with i = 2 the old handler is kept and th
    // becomes the new cause.
    Object obj = completedState.result;
    CancelHandler cancelHandler2 = (i & 2) != 0 ? completedState.cancelHandler : cancelHandler;
    CancellationCallback cancellationCallback = completedState.onCancellation;
    Object obj2 = completedState.idempotentResume;
    Throwable th2 = (i & 16) != 0 ? completedState.cancelCause : th;
    return new CompletedState(obj, cancelHandler2, cancellationCallback, obj2, th2);
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CompletedState)) {
      return false;
    }
    CompletedState completedState = (CompletedState) obj;
    // Compares the five fields in declaration order and stops at the first mismatch.
    return KindUtils.areEqual(this.result, completedState.result) && KindUtils.areEqual(this.cancelHandler, completedState.cancelHandler) && KindUtils.areEqual(this.onCancellation, completedState.onCancellation) && KindUtils.areEqual(this.idempotentResume, completedState.idempotentResume) && KindUtils.areEqual(this.cancelCause, completedState.cancelCause);
  }

  @Override // java.lang.Object
  public final int hashCode() {
    Object obj = this.result;
    CancelHandler cancelHandler = this.cancelHandler;
    // Folds the fields in the same order equals checks them, multiplying by 31 between steps and
    // counting a null field as 0.
    int hashCode = (((obj == null ? 0 : obj.hashCode()) * 31) + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
    CancellationCallback cancellationCallback = this.onCancellation;
    int hashCode2 = (hashCode + (cancellationCallback == null ? 0 : cancellationCallback.hashCode())) * 31;
    Object obj2 = this.idempotentResume;
    int hashCode3 = (hashCode2 + (obj2 == null ? 0 : obj2.hashCode())) * 31;
    Throwable th = this.cancelCause;
    return hashCode3 + (th != null ? th.hashCode() : 0);
  }

  @Override // java.lang.Object
  public final String toString() {
    StringBuilder builder = new StringBuilder("CompletedContinuation(result=");
    builder.append(this.result);
    builder.append(", cancelHandler=");
    builder.append(this.cancelHandler);
    builder.append(", onCancellation=");
    builder.append(this.onCancellation);
    builder.append(", idempotentResume=");
    builder.append(this.idempotentResume);
    builder.append(", cancelCause=");
    builder.append(this.cancelCause);
    builder.append(')');
    return builder.toString();
  }
}
