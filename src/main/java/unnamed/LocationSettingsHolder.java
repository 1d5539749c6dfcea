/*
 * Completes a Play services Task from the result of a location-settings check, through the
 * TaskCompletionSource it is given. A failed call sets an ApiException. A delivered result sets a
 * LocationSettingsResponse on success, a ResolvableApiException when the failed status carries a
 * resolution, and a plain ApiException otherwise.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationSettingsHolder implements BaseImplementation.ResultHolder {

    public final TaskCompletionSource taskSource;

    public LocationSettingsHolder(TaskCompletionSource locationSettingsResponseTaskSource) {
        taskSource = locationSettingsResponseTaskSource;
    }

    @Override
    public final void setFailedResult(Status status) {
        ApiException exception = new ApiException(status);
        taskSource.setException(exception);
    }

    @Override
    public final void setResult(Object result) {
        LocationSettingsResult locationSettingsResult = (LocationSettingsResult) result;
        Status status = locationSettingsResult.getStatus();
        if (status.isSuccess()) {
            taskSource.setResult(
                    new LocationSettingsResponse(locationSettingsResult));
            return;
        }
        // Only failures that carry a resolution become ResolvableApiException. A caller can then
        // tell a problem the user might resolve, such as changing a setting, from one it cannot.
        if (status.hasResolution()) {
            ResolvableApiException exception = new ResolvableApiException(status);
            taskSource.setException(exception);
            return;
        }
        ApiException exception = new ApiException(status);
        taskSource.setException(exception);
    }
}
