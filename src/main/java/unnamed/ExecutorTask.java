/*
 * Once all gathered futures complete, runs the pending task on that task's own executor and hands
 * any rejection to the task's owner. onDone calls interrupt on the task. releaseResources clears
 * the future list for any reason except 0, and also clears the task for reason 1.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class ExecutorTask extends GatheringFuture {
    public PendingCallableTask task;

    public ExecutorTask(FutureList futureList, boolean z, boolean z2) {
        super(futureList, z, z2);
    }

    @Override
    public final void onDone() {
        CancellableTask cancellableTask = this.task;
        if (cancellableTask != null) {
            cancellableTask.interrupt();
        }
    }

    @Override
    public final void collectValue(int i, Object obj) {
    }

    @Override
    public final void onAllCompleted() {
        PendingCallableTask pendingTask = this.task;
        if (pendingTask != null) {
            try {
                pendingTask.executor.execute(pendingTask);
            } catch (RejectedExecutionException e) {
                pendingTask.owner.fail(e);
            }
        }
    }

    @Override
    public final void releaseResources(int i) {
        if (i == 0) {
            throw null;
        }
        this.futures = null;
        if (i == 1) {
            this.task = null;
        }
    }
}
