/*
 * Serves two suspend lambdas, chosen by mode. Mode 0 receives a LoadState and resolves to whether
 * it is not a LoadFailure. Any other mode receives an error message and logs it, resolving to the
 * unit value. invoke builds a fresh instance through create, which carries the argument in value,
 * and runs that copy's body at once, so this instance's own value is not read on that path.
 */
package unnamed;

import android.util.Log;

public final class RemoteConfigFetchLambda extends SuspendLambdaBase implements TwoArgFunction {
    public Object value;
    public final int mode;

    public RemoteConfigFetchLambda(int tag, Continuation2 continuation, int mode) {
        super(tag, continuation);
        this.mode = mode;
    }

    @Override
    public final Continuation2 create(Object o, Continuation2 continuation) {
        RemoteConfigFetchLambda retrigger = null;
        switch (mode) {
            case 0:
                RemoteConfigFetchLambda c = new RemoteConfigFetchLambda(2, continuation, 0);
                c.value = o;
                retrigger = c;
                break;
            default:
                c = new RemoteConfigFetchLambda(2, continuation, 1);
                c.value = o;
                retrigger = c;
        }
        return retrigger;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Object retrigger = null;
        switch (mode) {
            case 0:
                // The casts throw ClassCastException if the first argument is not a LoadState, or
                // in the other branch not a String.
                retrigger = ((RemoteConfigFetchLambda) create((LoadState) o, (Continuation2) o1)).invokeSuspend(UnitValue.INSTANCE);
                break;
            default:
                retrigger = ((RemoteConfigFetchLambda) create((String) o, (Continuation2) o1)).invokeSuspend(UnitValue.INSTANCE);
        }

        return retrigger;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0:
                KindUtils.throwOnFailure(obj);
                // Yields an autoboxed Boolean: a LoadFailure gives false, and any other state,
                // null included, gives true.
                return !(((LoadState) this.value) instanceof LoadFailure);

            default:
                KindUtils.throwOnFailure(obj);
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (String)this.value);
                return UnitValue.INSTANCE;

        }
    }
}
