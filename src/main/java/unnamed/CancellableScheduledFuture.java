/*
 * Wraps a task scheduled through DelayedScheduler as a ScheduledFuture. Construction schedules a
 * CallbackDispatcher bound to this future, delay and ordering queries go to that scheduled
 * delegate, and cancelDelegate forwards cancellation to it.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CancellableScheduledFuture extends FutureBase implements ScheduledFuture {
    public final ScheduledFuture delegate;

    public CancellableScheduledFuture(DelayedScheduler delegate) {
        this.delegate = delegate.schedule(new CallbackDispatcher(this, 2));
    }

    @Override
    public final void cancelDelegate() {
        Object state = this.value;
        // Interrupts only when this future's state records a cancellation that asked for
        // interruption.
        delegate.cancel(state instanceof CancellationState && ((CancellationState) state).interrupted);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return delegate.getDelay(unit);
    }

    @Override
    public int compareTo(Object o) {
        return delegate.compareTo((Delayed) o);
    }
}
