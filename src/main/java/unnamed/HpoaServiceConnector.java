/*
 * Keeps the activity and, only when zzf.zza(activity) returns true, a BoundServiceClient for the
 * given intent under the name "HpoaService".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.internal.playcore_hsdp.zzf;

public final class HpoaServiceConnector implements HpoaApi {
    
    public final Activity activity;
    
    public final BoundServiceClient serviceClient;

    public HpoaServiceConnector(Activity activity, Intent intent) {
        this.activity = activity;
        
        boolean compatible = zzf.zza(activity);
        
        if (compatible) {
            this.serviceClient = new BoundServiceClient(
                activity.getApplicationContext(),
                "HpoaService",
                intent,
                new BinderAdapterFactory(1)
            );
        } else {
            // Otherwise serviceClient stays null, so any use of it must check for null first.
            this.serviceClient = null;
        }
    }
}
