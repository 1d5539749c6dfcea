/*
 * Turns a `FutureSource` into the future from its `fetch()`, transformed by `BoundFunction(source,
 * 3)`, with `InlineExecutor.INSTANCE` as the executor.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureMapper implements FutureTransform {
    @Override
    public final ListenableFuture apply(Object result) {
        FutureSource source = (FutureSource) result;
        return TransformFuture.create(source.fetch(), new BoundFunction(source, 3), InlineExecutor.INSTANCE);
    }
}
