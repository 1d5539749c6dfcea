/*
 * Receives connection-progress callbacks for one API client and forwards them to the
 * GoogleApiManager entry stored under this object's apiKey. Service-binding reports are posted as
 * a ServiceBindingRunnable instead of being handled on the calling thread. Failures and
 * suspensions go straight to the zabk looked up for the key. Sign-in results are kept in
 * accountAccessor and scopes, and the remote service is requested right away only if connected is
 * already true at that moment.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabk;
import com.google.android.gms.common.api.internal.zacl;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Objects;
import java.util.Set;

public final class ApiClientCallbacks implements BaseGmsClient.ConnectionProgressReportCallbacks, zacl {
    public final GoogleApiManager apiManager;
    public final Api.Client client;
    public final ApiKey apiKey;
    /**
     * Stays null until zac receives a non-null accessor and scope set; scopes follows the same
     * rule.
     */
    public IAccountAccessor accountAccessor = null;
    public Set scopes = null;
    public boolean connected = false;

    public ApiClientCallbacks(GoogleApiManager apiManager, Api.Client client, ApiKey apiKey) {
        // Only apiManager is checked, so a null manager fails here; client and apiKey are stored
        // as given.
        Objects.requireNonNull(apiManager);
        this.apiManager = apiManager;
        this.client = client;
        this.apiKey = apiKey;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        ServiceBindingRunnable runnable = new ServiceBindingRunnable(this, connectionResult);
        // The runnable carries both this object and the result, so the result is handled later
        // through apiManager.n rather than inside this call.
        apiManager.n.post(runnable);
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        // The zabk is fetched from apiManager.j by apiKey; when there is none, the result is
        // dropped silently.
        zabk zabkVar = (zabk) apiManager.j.get(this.apiKey);
        if (zabkVar != null) {
            zabkVar.zab(connectionResult);
        }
    }

    @Override
    public final void zab(int i) {
        zabk zabkVar = (zabk) apiManager.j.get(this.apiKey);
        if (zabkVar != null) {
            // When the zabk's i flag is set, the suspension is reported as a failure with code 17
            // instead of going to onConnectionSuspended.
            if (zabkVar.i) {
                zabkVar.zab(new ConnectionResult(17));
            } else {
                zabkVar.onConnectionSuspended(i);
            }
        }
    }

    @Override
    public final void zac(IAccountAccessor iAccountAccessor, Set set) {
        // Either null argument counts as a failure: it is logged through Log.wtf and reported
        // through zaa with code 4, and the stored accessor and scopes stay unchanged.
        if (iAccountAccessor == null || set == null) {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            zaa(new ConnectionResult(4));
            return;
        }
        this.accountAccessor = iAccountAccessor;
        this.scopes = set;
        if (this.connected) {
            this.client.getRemoteService(iAccountAccessor, set);
        }
    }
}
