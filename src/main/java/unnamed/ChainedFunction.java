/*
 * Chooses one of three future transformations by kind, casting its three untyped slots differently
 * in each case. Kind 0 compares two snapshot handles by key and either passes the input through or
 * chains a snapshot task. Kinds 1 and other values both hand the stored transform and executor to
 * a pipeline's zzb. Kind 1 reaches the pipeline directly from a SyncCoordinator, and other kinds
 * reach it through a SyncStep's coordinator.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzwj;
import com.google.android.gms.internal.measurement.zzzc;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class ChainedFunction implements FutureTransform {
    /**
     * Selects the branch in apply: 0, 1, or any other value for the third branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChainedFunction(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        switch (this.kind) {
            case 0:
                zzwj storage = (zzwj) this.first;
                SnapshotHandle current = (SnapshotHandle) this.second;
                SnapshotHandle next = (SnapshotHandle) this.third;
                // Equal keys mean nothing changed, so the input comes back as an already completed
                // future.
                if (FutureUtils.keyOf(current).equals(FutureUtils.keyOf(next))) {
                    return FutureUtils.immediate(obj);
                }
                // Builds the chained future from next, a SnapshotTask of kind 2 wrapped by zzc,
                // and storage.d.
                ListenableFuture future = FutureChains.chain(next, zzzc.zzc(new SnapshotTask(2, storage, next)), storage.d);
                // Waits until no other thread holds the lock.
                synchronized (storage.h) {
                }
                return future;
            case 1:
                return ((SyncCoordinator) this.first).pipeline.zzb((FutureTransform) this.second, (Executor) this.third, null);
            default:
                return ((SyncStep) this.first).coordinator.pipeline.zzb((FutureTransform) this.second, (Executor) this.third, null);
        }
    }
}
