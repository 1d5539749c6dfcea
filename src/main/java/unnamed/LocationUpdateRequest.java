/*
 * API call that requests location updates through the Google location client. It keeps the
 * LocationRequest and LocationListener, and when executed it passes both to the client along with
 * a StatusCallback built from this call.
 */
package unnamed;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzbj;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public final class LocationUpdateRequest extends LocationApiCall {
    public final LocationRequest request;
    public final LocationListener listener;

    public LocationUpdateRequest(final GoogleApiClient googleApiClient, final LocationRequest locationRequest, final LocationListener locationListener) {
        super(googleApiClient, 1);
        this.request = locationRequest;
        this.listener = locationListener;
    }

    @Override
    public final void doExecute(final Api.AnyClient anyClient) throws RemoteException {
        final zzaz locationClient = (zzaz) anyClient;
        final StatusCallback callback = new StatusCallback(this);
        // The listener is wrapped in a holder bound to this looper, so its updates are delivered
        // on that looper's thread.
        final Looper looper = zzbj.zzb();

        // The request, the wrapped listener and the callback go to the client in one remote call,
        // which may throw RemoteException.
        locationClient.zzC(this.request, ListenerHolders.createListenerHolder(this.listener, looper, "LocationListener"), callback);
    }
}
