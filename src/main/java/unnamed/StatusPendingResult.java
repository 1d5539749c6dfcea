/*
 * Base for Play services location calls that keeps a request id and, on failure, hands back the
 * failure Status itself as the Result.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.zzbi;

public abstract class StatusPendingResult extends zzbi {
    public final int requestId;

    public StatusPendingResult(GoogleApiClient googleApiClient, int i) {
        super(googleApiClient);
        this.requestId = i;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }
}
