/*
 * Runs a task and reports its outcome to the CancellableScheduledFuture in errorSink, in one of
 * three ways chosen by mode. Only Exception is caught, so an Error from the task passes through
 * without touching the future.
 */
package unnamed;

public final class GuardedRunnable implements Runnable {

    public final int mode;
    public final Runnable task;
    public final TaskHandle errorSink;

    public GuardedRunnable(Runnable task, TaskHandle errorSink, int mode) {
        this.mode = mode;
        this.task = task;
        this.errorSink = errorSink;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TaskHandle errorSink = this.errorSink;
        Runnable task = this.task;
        switch (mode) {
            // Mode 0 records the failure in the future and then rethrows it, so the caller also
            // sees it.
            case 0:
                try {
                    task.run();
                } catch (Exception e) {
                    CancellableScheduledFuture future = (CancellableScheduledFuture) errorSink.future;
                    future.setException(e);
                    throw e;
                }
                break;
            // Mode 1 records the failure but swallows it, and success leaves the future untouched.
            case 1:
                try {
                    task.run();
                } catch (Exception e) {
                    ((CancellableScheduledFuture) errorSink.future).setException(e);
                }
                break;
            // Any other mode completes the future with null on success, or with the exception on
            // failure.
            default:
                BaseFuture future = (CancellableScheduledFuture) errorSink.future;
                try {
                    task.run();
                    future.set(null);
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
        }
    }
}
