/*
 * Binder interface for a multi-instance invalidation service: clients register a callback under a
 * name and get a client id back, which they later use to unregister and to broadcast invalidated
 * table names.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationService extends IInterface {

    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
    int registerCallback(final InvalidationCallback callback, final String name) throws RemoteException;
    void unregisterCallback(final InvalidationCallback callback, final int clientId) throws RemoteException;
    void broadcastInvalidation(final int clientId, final String[] tables) throws RemoteException;
}
