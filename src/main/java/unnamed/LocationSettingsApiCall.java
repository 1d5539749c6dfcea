/*
 * Runs a Play services location-settings check for one stored LocationSettingsRequest. When it is
 * executed, the request goes to the client's zzL method, with this call passed along. When the
 * call fails, createFailedResult wraps the status in a LocationSettingsResult.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.zzbi;

public final class LocationSettingsApiCall extends zzbi {
    public final LocationSettingsRequest settingsRequest;

    public LocationSettingsApiCall(GoogleApiClient googleApiClient, LocationSettingsRequest locationSettingsRequest) {
        super(googleApiClient);
        this.settingsRequest = locationSettingsRequest;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // The null leaves the result without location settings states, so a failed call carries
        // only its status.
        return new LocationSettingsResult(status, null);
    }

    /**
     * The client is cast to zzaz, so executing this call against any other client type throws
     * ClassCastException.
     */
    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzaz) anyClient).zzL(this.settingsRequest, this, null);
    }
}
