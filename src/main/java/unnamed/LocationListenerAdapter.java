/*
 * Wraps each location update in a LocationNotifier and passes it to the ListenerHolder; because
 * the method is synchronized, one adapter delivers one update at a time.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.zzbc;

public final class LocationListenerAdapter extends zzbc {
    public final ListenerHolder holder;

    public LocationListenerAdapter(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final synchronized void zzd(Location location) {
        holder.notifyListener(new LocationNotifier(location));
    }
}
