/*
 * Adapts an Action to task callbacks: each onProgress call runs the action once, while start,
 * stop, cancel and finish do nothing.
 */
package unnamed;

public final class RunnableTaskListener implements ListenerCallbacks {
    public final Action action;

    public RunnableTaskListener(Action action) {
        this.action = action;
    }

    @Override 
    public final void onStart(TaskResult taskResult) {
    }

    @Override 
    public final void onStop() {
    }

    @Override 
    public final void onProgress(TaskResult taskResult) {
        this.action.run();
    }

    @Override 
    public final void onCancel() {
    }

    @Override 
    public final void onFinish(TaskResult taskResult) {
    }
}
