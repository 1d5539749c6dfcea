/*
 * Relays Google API client connection callbacks to a shared zaar state. On connection it requires
 * the state's r and k fields to be non-null and hands a SignInCallbacks for the same state to k.
 * On failure it holds the state's lock while it either calls d then a, when flag l is set and the
 * result has no resolution, or passes the result to e. Suspension is ignored.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.zaar;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;

public final class GoogleApiConnectionListener
    implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
  public final zaar state;

  @Override
  public final void onConnectionSuspended(int i) {
  }

  public GoogleApiConnectionListener(zaar zaarVar) {
    this.state = zaarVar;
  }

  @Override
  public final void onConnected(Bundle bundle) {
    zaar zaarVar = this.state;
    ClientSettings clientSettings =
        Preconditions.checkNotNull(zaarVar.r);
    Preconditions.checkNotNull(zaarVar.k).zaa(
        new SignInCallbacks(zaarVar));
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    zaar zaarVar = this.state;
    Lock lock = zaarVar.b;
    lock.lock();
    try {
      if (zaarVar.l && !connectionResult.hasResolution()) {
        zaarVar.d();
        zaarVar.a();
      } else {
        zaarVar.e(connectionResult);
      }
    } finally {
      lock.unlock();
    }
  }
}
