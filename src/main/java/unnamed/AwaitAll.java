/*
 * Suspends until a set of deferred values has completed, using one shared cancellable waiter and
 * one completion node per deferred. await starts each deferred, registers its node and keeps the
 * returned handle, then gives every node the same disposer, which owns all the handles.
 * notCompletedCount starts at the number of deferreds, and notCompletedCountUpdater changes it
 * atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class AwaitAll {
    // Accessed reflectively through the updater below, so the name must stay as is.
    private volatile int notCompletedCount$volatile;
    public final DeferredValue[] deferreds;

    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(AwaitAll.class, "notCompletedCount$volatile");

    public AwaitAll(DeferredValue[] deferreds) {
        this.deferreds = deferreds;
        this.notCompletedCount$volatile = deferreds.length;
    }

    public final Object await(z30 completion) {
        CancellableWaiter waiter = new CancellableWaiter(1, ContinuationUtils.intercepted(completion));
        waiter.initCancellability();
        DeferredValue[] deferreds = this.deferreds;
        int n = deferreds.length;
        AwaitNode[] nodes = new AwaitNode[n];

        for (int i = 0; i < n; ++i) {
            DeferredValue deferred = deferreds[i];
            deferred.start();
            AwaitNode node = new AwaitNode(this, waiter);
            node.handle = CompletionHandlers.invokeOnCompletion(deferred, true, node);
            nodes[i] = node;
        }

        NodeDisposer disposer = new NodeDisposer(nodes);

        // Publish the shared disposer to every node.
        for (int i = 0; i < n; ++i) {
            // This volatile write runs only after every handle exists, so any node that reads the
            // disposer finds all its handles set.
            UnsafeAccess.UNSAFE.putObjectVolatile(nodes[i], AwaitNode.DISPOSER_OFFSET, disposer);
        }

        // If the waiter already finished while nodes were being registered, the handles are
        // dropped at once. Otherwise they are dropped when the waiter is cancelled.
        if (!(waiter.getState() instanceof IncompleteState)) {
            disposer.disposeAll();
        } else {
            waiter.invokeOnCancellation(disposer);
        }

        Object result = waiter.getResult();
        return result;
    }
}
