/*
 * Suspend frame for `LockedFileAccess.withLock`. It keeps the lock state, stream, file lock and
 * locked flag across suspensions. On resume it stores the result, sets the sign bit of
 * `resultBits`, and calls `withLock` again with itself.
 */
package unnamed;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

public final class FileLockContinuation extends SuspendFrame {
    public SuspendLock lockState;
    public FileInputStream stream;
    public FileLock lock;
    public boolean locked;
    public Object result;
    public int resultBits;
    public final LockedFileAccess owner;

    public FileLockContinuation(LockedFileAccess owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultBits |= Integer.MIN_VALUE;
        return owner.withLock(null, this);
    }
}
