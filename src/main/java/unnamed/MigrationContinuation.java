/*
 * Resumes a suspended shouldMigrate call on its worker and keeps the resumed value in result.
 */
package unnamed;

public final class MigrationContinuation extends ContinuationImpl {
    public MigrationWorker receiver;
    public Object result;
    public int label;
    public final MigrationWorker worker;

    public MigrationContinuation(MigrationWorker migrationWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = migrationWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the continuation as resuming before it is handed
        // back to shouldMigrate.
        this.label |= Integer.MIN_VALUE;
        return this.worker.shouldMigrate(null, this);
    }
}
