/*
 * Runnable that replays one event on a service: it calls b with the event, then c with the event,
 * the timestamp, a flag and forceUpload. The flag is true only when mode is 0, and any other mode
 * passes false.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzfh;
import com.google.android.gms.measurement.internal.zzli;

public final class MeasurementUploadTask implements Runnable {
    public final int mode;
    public final zzfh event;
    public final long timestamp;
    public final boolean forceUpload;
    public final zzli service;

    public MeasurementUploadTask(zzli service, zzfh event, long timestamp, boolean forceUpload, int mode) {
        this.mode = mode;
        this.event = event;
        this.timestamp = timestamp;
        this.forceUpload = forceUpload;
        this.service = service;
    }

    @Override
    public final void run() {
        // Case order does not affect matching: mode 0 takes case 0 even though default is listed
        // first.
        switch (mode) {
            default:
                zzli service = this.service;
                service.b(event);
                long time = timestamp;
                boolean force = forceUpload;
                service.c(event, time, false, force);
                break;
            case 0:
                service = this.service;
                service.b(event);
                time = timestamp;
                force = forceUpload;
                service.c(event, time, true, force);
        }
    }
}
