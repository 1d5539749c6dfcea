/*
 * Future transform whose behaviour is fixed by variant. Variant 0 turns a Boolean into the next
 * step of a program update, and any other variant turns a pr0 request into a load on the updater's
 * ProgramLoader.
 */
package unnamed;

import ads_mobile_sdk.lq0;
import ads_mobile_sdk.pr0;
import ads_mobile_sdk.qw3;
import ads_mobile_sdk.rw3;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProgramUpdateTransform implements FutureTransform {
    public final int variant;
    public final rw3 updater;

    @Override // unnamed.FutureTransform
    public final ListenableFuture apply(Object obj) {
        ListenableFuture future;
        int i = this.variant;
        rw3 updater = this.updater;
        switch (i) {
            case 0:
                // False records the no-op event and returns an already-completed future with the
                // still-valid result; true continues with updater.c(0).
                if (!((Boolean) obj).booleanValue()) {
                    updater.d.b(lq0.EVENT_ID_PRIMARY_UPDATE_PROGRAM_NOOP_LOCAL_PROGRAM_STILL_VALID);
                    future = FutureUtils.immediate(qw3.RESULT_NOOP_LOCAL_PROGRAM_STILL_VALID);
                } else {
                    future = updater.c(0);
                }
                return future;
            default:
                pr0 request = (pr0) obj;
                ProgramLoader loader = updater.c;
                // x$1() of 2 passes w() and v(); 3 passes y() between them. Any other value fails
                // with "Unreachable".
                if (request.x$1() == 2) {
                    return loader.load(request.w(), request.v().i());
                }
                if (request.x$1() == 3) {
                    return loader.load(request.w(), request.y().i(), request.v().i());
                }
                Errors.fail("Unreachable");
                return null;
        }
    }

    public ProgramUpdateTransform(rw3 updater, int i) {
        this.variant = i;
        this.updater = updater;
    }
}
