/*
 * When run as a Runnable, this coroutine cancels itself with a TimeoutCancellationException; its
 * describe text includes the time limit.
 */
package unnamed;

import kotlinx.coroutines.TimeoutCancellationException;

public final class TimeoutCoroutine extends ScopedCoroutineBase implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long timeMillis, CallerContinuation caller) {
        super(caller, caller.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public final String describe() {
        return super.describe() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override // java.lang.Runnable
    public final void run() {
        String string = " ms";
        CallerContinuation caller = this.caller;
        DelaySupport.lookupDelay(caller);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Timed out waiting for ");
        stringBuilder.append(this.timeMillis);
        stringBuilder.append(string);
        string = stringBuilder.toString();
        // For timeMillis 1500 the message reads "Timed out waiting for 1500 ms", and the exception
        // carries this coroutine.
        cancelWith(new TimeoutCancellationException(string, this));
    }
}
