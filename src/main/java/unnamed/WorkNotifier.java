/*
 * Responds to each state change by building a WorkRunnable with mode 5 from the stored database,
 * entries and settings, and running it on the stored executor.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkNotifier implements CompletionListener {

    public final Executor executor;
    public final WorkDatabase workDatabase;
    public final List entries;
    public final WorkSettings settings;

    public WorkNotifier(TaskExecutor taskExecutor, WorkDatabase workDatabase, List entries, WorkSettings settings) {
        // The task executor is kept only as a plain Executor, so work is handed over solely
        // through execute.
        this.executor = taskExecutor;
        this.workDatabase = workDatabase;
        this.entries = entries;
        this.settings = settings;
    }

    @Override
    public final void onStateChanged(WorkKey workKey, boolean z) {
        // A fresh runnable is built for every state change, carrying the changed key.
        WorkRunnable workRunnable = new WorkRunnable(this.workDatabase, workKey, this.entries, this.settings, 5);
        this.executor.execute(workRunnable);
    }
}
