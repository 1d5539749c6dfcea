/*
 * Singleton network callback that caches the latest capabilities and blocked status under one lock
 * and tells registered callbacks whether their NetworkRequest can be met. callbacks maps each
 * callback function to its request and iterates in insertion order. Capability and blocked-status
 * changes go through notifyCallbacks, which builds every result under the lock and invokes the
 * callbacks after releasing it. onLost instead clears capabilities and sends each callback an
 * unsatisfied state while it still holds the lock.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    public static final Object lock = new Object();

    /**
     * Set true on the first capabilities update and never reset here, even by onLost.
     */
    public static boolean hasCapabilities;
    public static NetworkCapabilities capabilities;
    /**
     * Null until the first blocked-status update; a Boolean so that unknown differs from false.
     */
    public static Boolean blockedStatus;

    public static final LinkedHashMap callbacks = new LinkedHashMap();

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        AppLogger logger = AppLogger.getInstance();
        String tag = SchedulerTag.TAG;
        logger.getClass();

        synchronized (lock) {
            capabilities = networkCapabilities;
            hasCapabilities = true;
        }

        notifyCallbacks();
    }

    @Override
    public final void onBlockedStatusChanged(Network network, boolean blocked) {
        AppLogger logger = AppLogger.getInstance();
        String tag = SchedulerTag.TAG;
        logger.getClass();

        synchronized (lock) {
            if (d91.e(blockedStatus, blocked)) {
                return;
            }

            blockedStatus = blocked;
        }

        notifyCallbacks();
    }

    @Override
    public final void onLost(Network network) {
        AppLogger logger = AppLogger.getInstance();
        String tag = SchedulerTag.TAG;
        logger.getClass();

        synchronized (lock) {
            capabilities = null;

            for (OneArgFunction callback : (Set<OneArgFunction>) callbacks.keySet()) {
                // Each callback gets its own new UnsatisfiedState, invoked with lock still held.
                callback.invoke(new UnsatisfiedState(7));
            }
        }
    }

    public static boolean canSatisfy(NetworkRequest request, NetworkCapabilities capabilities) {
        Boolean blocked = blockedStatus;
        // A blocked network never satisfies a request. blockedStatus must already be set, as
        // notifyCallbacks checks before calling.
        return !blocked && request.canBeSatisfiedBy(capabilities);
    }

    public static void notifyCallbacks() {
        ArrayList list = new ArrayList();

        synchronized (lock) {
            // Nothing to report until both capabilities and the blocked status are known.
            if (!hasCapabilities || blockedStatus == null) {
                AppLogger logger = AppLogger.getInstance();
                String tag = SchedulerTag.TAG;
                logger.getClass();
                return;
            }

            for (Map.Entry entry : (Set<Map.Entry>) callbacks.entrySet()) {
                OneArgFunction callback = (OneArgFunction) entry.getKey();
                NetworkRequest request = (NetworkRequest) entry.getValue();
                // Example: with blockedStatus false and capabilities that meet the request, the
                // callback gets SatisfiedState.INSTANCE; with blockedStatus true, it gets a new
                // UnsatisfiedState.
                k30 state = canSatisfy(request, capabilities) ? SatisfiedState.INSTANCE : new UnsatisfiedState(7);
                list.add(new ValuePair(callback, state));
            }
        }

        // Callbacks run outside the lock.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ValuePair pair = (ValuePair) list.get(i);
            ((OneArgFunction) pair.first).invoke((k30) pair.second);
        }
    }
}
