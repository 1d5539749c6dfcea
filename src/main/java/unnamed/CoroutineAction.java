/*
 * Action that runs its request through a MethodInvoker as a suspending call.
 */
package unnamed;

public interface CoroutineAction extends ActionBase {
    default Object runSuspend(MethodInvoker methodInvoker, SuspendContinuation continuation) {
        Object invoke = methodInvoker.invoke(getRequest(), continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other result is
        // replaced by UnitResult.VALUE.
        return invoke == CoroutineState.COROUTINE_SUSPENDED ? invoke : UnitResult.VALUE;
    }

    ads_mobile_sdk.SdkRequest getRequest();
}
