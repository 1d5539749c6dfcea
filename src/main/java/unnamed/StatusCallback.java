/*
 * Receives an int status code through zab, wraps it in a Status and sets that as the result of the
 * held StatusResult.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.service.zaa;

public final class StatusCallback extends zaa {

  public final StatusResult resultHolder;

  public StatusCallback(StatusResult resultHolder) {
    this.resultHolder = resultHolder;
  }

  @Override
  public final void zab(int statusCode) {
    Status status = new Status(statusCode);
    resultHolder.setResult(status);
  }
}
