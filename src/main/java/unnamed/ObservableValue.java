/*
 * Serves as the base for a value watched by a set of listeners. Subclasses supply how to read the
 * current value and how to start and stop listening. setValue stores a value only when it differs
 * from the current one. After storing it, setValue hands a list built from the listener set to the
 * task executor for dispatch, and all of this happens under the lock.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ObservableValue {
    public final Context appContext;
    public final TaskExecutors taskExecutor;
    public final Object lock = new Object();
    public Object value;
    /**
     * LinkedHashSet keeps insertion order and ignores duplicate listeners.
     */
    public final LinkedHashSet listeners;

    public ObservableValue(Context context, TaskExecutors taskExecutors) {
        this.taskExecutor = taskExecutors;
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.listeners = new LinkedHashSet();
    }

    public abstract Object readCurrentValue();

    public abstract void startListening();

    public abstract void stopListening();

    public final void setValue(final Object obj) {
        synchronized (this.lock) {
            // A null stored value always counts as a change, so the first set dispatches, and so
            // does setting null again while the value is null.
            if (this.value == null || !this.value.equals(obj)) {
                this.value = obj;
                final List listeners = CollectionUtils.toList(this.listeners);
                this.taskExecutor.executor.execute(new DispatchTask(16, listeners, this));
            }
        }
    }
}
