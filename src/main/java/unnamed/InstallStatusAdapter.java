/*
 * Handles a module install status update: it keeps the response in resultRef for later reading,
 * settles taskSource from the Status, and unregisters the listener once further updates should
 * stop. The listener key is rebuilt from the same listener and tag string each time, so it must
 * match the one used when the listener was registered.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

public final class InstallStatusAdapter extends zaa {
    public final zay installClient;
    public final AtomicReference resultRef;
    public final TaskCompletionSource taskSource;
    public final InstallStatusListener listener;

    public InstallStatusAdapter(zay client, AtomicReference atomicReference, TaskCompletionSource taskCompletionSource, InstallStatusListener installStatusListener) {
        this.resultRef = atomicReference;
        this.taskSource = taskCompletionSource;
        this.listener = installStatusListener;
        this.installClient = client;
    }

    @Override
    public final void zac(Status status, ModuleInstallResponse moduleInstallResponse) {
        if (moduleInstallResponse != null) {
            // A null response leaves any response stored earlier in place rather than clearing it.
            this.resultRef.set(moduleInstallResponse);
        }
        // taskSource receives only a null result or an API error built from status; the response
        // itself reaches callers through resultRef.
        TaskUtil.trySetResultOrApiException(status, null, this.taskSource);
        // Unregistration happens on a failed status, or when the response's zaa() is true; a
        // successful status with a null response keeps the listener registered.
        if (!status.isSuccess() || (moduleInstallResponse != null && moduleInstallResponse.zaa())) {
            ListenerHolder.ListenerKey createListenerKey = ListenerHolders.createListenerKey(this.listener, "InstallStatusListener");
            this.installClient.doUnregisterEventListener(createListenerKey, 27306);
        }
    }
}
