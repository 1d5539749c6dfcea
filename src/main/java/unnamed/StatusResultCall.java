package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * An API call whose failed result is the failure {@link Status} itself.
 */
public abstract class StatusResultCall extends ApiCallBase {
    public StatusResultCall(Api api, GoogleApiClient apiClient) {
        super(api, apiClient);
    }

    /**
     * Status implements Result, so the failure status is handed back unwrapped.
     */
    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }
}
