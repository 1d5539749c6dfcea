/*
 * Final subclass with no members of its own. Its only work is passing all seventeen constructor
 * arguments, unchanged and in the same order, to the superclass constructor. Nothing is stored or
 * checked here.
 */
package unnamed;

import ads_mobile_sdk.ec3;
import ads_mobile_sdk.eo2;
import ads_mobile_sdk.i2;
import ads_mobile_sdk.iz3;
import ads_mobile_sdk.j53;
import ads_mobile_sdk.km;
import ads_mobile_sdk.ks3;
import ads_mobile_sdk.mb0;
import ads_mobile_sdk.nq;
import ads_mobile_sdk.t91;
import ads_mobile_sdk.w61;
import ads_mobile_sdk.zy;

public final class AdLoadRequest extends nq {
    public AdLoadRequest(
            AdLogger logger,
            mb0 adLoadListener,
            iz3 weightedAdapterInfoList,
            CoroutineContextProvider listenableFutureConverter,
            w61 providerLifecycleObserverManager,
            km adLoadRequestState,
            ks3 privacySettings,
            AdHttpClient httpClient,
            j53 queryClient,
            long requestStartTimeMs,
            int sessionId,
            i2 adapterRegistry,
            zy clock,
            ec3 requestBuilder,
            String threadName,
            eo2 runnableExecutor,
            t91 flag) {
        // All behaviour comes from the superclass. Adding or reordering a parameter therefore
        // means changing both the signature and this call, keeping each argument at the same
        // position in both.
        super(
                logger,
                adLoadListener,
                weightedAdapterInfoList,
                listenableFutureConverter,
                providerLifecycleObserverManager,
                adLoadRequestState,
                privacySettings,
                httpClient,
                queryClient,
                requestStartTimeMs,
                sessionId,
                adapterRegistry,
                clock,
                requestBuilder,
                threadName,
                runnableExecutor,
                flag);
    }
}
