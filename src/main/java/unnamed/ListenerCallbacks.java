/*
 * Lifecycle callbacks for a task; onDefault forwards to onStart unless an implementation overrides
 * it.
 */
package unnamed;

public interface ListenerCallbacks {
    void onStart(TaskResult taskResult);
    void onStop();
    void onProgress(TaskResult taskResult);
    void onCancel();
    void onFinish(TaskResult taskResult);
    default void onDefault(TaskResult taskResult) {
        onStart(taskResult);
    }
}
