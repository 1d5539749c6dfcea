/*
 * Passes the outcome of a Task on to a TaskCompletionSource and returns the source's task. Action
 * 0 forwards only failures, while other actions forward results as well. Cancellation completes
 * the source with null.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationTaskContinuation implements Continuation, com.google.android.gms.tasks.OnCanceledListener {
    public final int action;
    public final TaskCompletionSource source;

    public LocationTaskContinuation(final int action, final TaskCompletionSource source) {
        this.action = action;
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        final int action = this.action;
        final TaskCompletionSource source = this.source;
        switch (action) {
            case 0:
                // On success, action 0 copies nothing. A failed task passes on its exception, or a
                // null result when it has none.
                if (!task.isSuccessful()) {
                    if (task.getException() != null) {
                        Exception e = task.getException();
                        if (e != null) {
                            source.setException(e);
                        }
                    } else {
                        source.trySetResult(null);
                    }
                }
                return source.getTask();
            default:
                // A failure without an exception leaves the source untouched here.
                if (task.isSuccessful()) {
                    source.trySetResult((Location) task.getResult());
                } else {
                    Exception e = task.getException();
                    if (e != null) {
                        source.setException(e);
                    }
                }
                return source.getTask();
        }
    }

    @Override
    public void onCanceled() {
        // trySetResult does nothing if the source has already completed, so a late cancellation
        // cannot override an earlier outcome.
        this.source.trySetResult(null);
    }
}
