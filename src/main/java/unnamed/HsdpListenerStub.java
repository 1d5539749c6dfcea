/*
 * A listener stub for HSDP service callbacks, built for one of two listener interfaces according
 * to the constructor used. For transaction code 1 it reads a status Bundle. In the prewarm variant
 * it then resumes a suspended continuation once, with success or failure. In the service variant
 * it maps the status to a package state update on HsdpClient. Code 2 in either variant queues a
 * QueueTask on the client's serial queue, and any other code returns false.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HsdpListenerStub extends zzb {
    /**
     * 0 for the prewarm listener and 1 for the service listener; fixed by the constructor.
     */
    public final int kind;
    /**
     * Holds an l61 prewarm request in the prewarm variant, and the HsdpClient itself in the
     * service variant.
     */
    public final Object target;
    /**
     * The client whose task queue code 2 uses, in both variants.
     */
    public final HsdpClient client;

    /**
     * Builds the service-listener variant, in which target and client are the same object.
     */
    public HsdpListenerStub(HsdpClient hsdpClient) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServiceListener");
        this.kind = 1;
        this.target = hsdpClient;
        this.client = hsdpClient;
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (this.kind) {
            case 0:
                switch (i) {
                    case 1:
                        BaseBundle bundle = (Bundle) zzc.zza(parcel, Bundle.CREATOR);
                        zzc.zzb(parcel);
                        ads_mobile_sdk.l61 prewarmRequest = (ads_mobile_sdk.l61) this.target;
                        AtomicBoolean atomicBoolean = prewarmRequest.b;
                        SuspendedContinuation continuation = prewarmRequest.a;
                        // A missing status code defaults to 1, so after the warning it falls into
                        // the failure branch below.
                        int i3 = bundle.getInt("hsdpPrewarmStatusCode", 1);
                        if (!bundle.containsKey("hsdpPrewarmStatusCode")) {
                            Log.w("HsdpClientImpl", "HsdpServicePrewarmListener.onStateChange: cannot find status code");
                        }
                        Log.isLoggable("HsdpClientImpl", 3);
                        String string = bundle.getString("errorMessage", "");
                        // Status 2 is ignored and 6 resumes with success. Every other status
                        // resumes with a failure whose message carries the code and the error
                        // message.
                        if (i3 != 2) {
                            if (i3 != 6) {
                                BaseBundle bundle2 = new Bundle();
                                bundle2.putInt("errorCode", i3);
                                bundle2.putString("errorMessage", string);
                                // Resumes only while the continuation is still incomplete, and
                                // only for the first callback to flip the flag, so repeated
                                // callbacks resume it at most once.
                                if (continuation.getState() instanceof IncompleteState && atomicBoolean.compareAndSet(false, true)) {
                                    continuation.resumeWith(new ResultFailure(new Exception("HSDP prewarm failed: " + bundle2)));
                                }
                            } else {
                                new Bundle();
                                if (continuation.getState() instanceof IncompleteState && atomicBoolean.compareAndSet(false, true)) {
                                    continuation.resumeWith(UnitValue.INSTANCE);
                                }
                            }
                        }
                        break;
                    case 2:
                        Bundle bundle4 = (Bundle) zzc.zza(parcel, Bundle.CREATOR);
                        zzc.zzb(parcel);
                        SerialQueue queue = this.client.taskQueue;
                        // The received Bundle is not used; this callback only schedules the
                        // client's queued work.
                        queue.enqueue(new QueueTask(queue, 0));
                        break;
                    default:
                        return false;
                }
                return true;
            default:
                switch (i) {
                    case 1:
                        BaseBundle bundle5 = (Bundle) zzc.zza(parcel, Bundle.CREATOR);
                        zzc.zzb(parcel);
                        HsdpClient hsdpClient = (HsdpClient) this.target;
                        // A missing status code defaults to 1, which is handled like an unknown
                        // status: state 4 with an error task.
                        int i4 = bundle5.getInt("hsdpStatusCode", 1);
                        if (!bundle5.containsKey("hsdpStatusCode")) {
                            Log.w("HsdpClientImpl", "HsdpServiceListener.onStateChange: cannot find status code");
                        }
                        String string2 = bundle5.getString("targetPackage", "");
                        Log.isLoggable("HsdpClientImpl", 4);
                        // Without a target package, no package state changes.
                        if (string2.isEmpty()) {
                            Log.e("HsdpClientImpl", "HsdpServiceListener.onStateChange: cannot find target package");
                        } else {
                            // Status 1, 6 and 8 give state 4 with a StatusErrorTask carrying the
                            // message, and 5 gives state 4 with a PackageStatusTask. Status 3
                            // gives 2, 4 gives 3 and 7 gives 5. Status 2 changes nothing, and
                            // other codes are only logged.
                            switch (i4) {
                                case 1:
                                    // Each error status has its own default message for when the
                                    // Bundle carries none.
                                    String string3 = bundle5.getString("errorMessage", "HSDP service unknown status");
                                    HsdpClient.updatePackageState(hsdpClient, string2, 4, new StatusErrorTask(this, string2, i4, string3, 1));
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    HsdpClient.updatePackageState(hsdpClient, string2, 2, null);
                                    break;
                                case 4:
                                    HsdpClient.updatePackageState(hsdpClient, string2, 3, null);
                                    break;
                                case 5:
                                    HsdpClient.updatePackageState(hsdpClient, string2, 4, new PackageStatusTask(this, string2, 0));
                                    break;
                                case 6:
                                    String string4 = bundle5.getString("errorMessage", "HSDP service error");
                                    HsdpClient.updatePackageState(hsdpClient, string2, 4, new StatusErrorTask(this, string2, i4, string4, 1));
                                    break;
                                case 7:
                                    HsdpClient.updatePackageState(hsdpClient, string2, 5, new PackageStatusTask(this, string2, 1));
                                    break;
                                case 8:
                                    String string5 = bundle5.getString("errorMessage", "HSDP service cancelled");
                                    HsdpClient.updatePackageState(hsdpClient, string2, 4, new StatusErrorTask(this, string2, i4, string5, 1));
                                    break;
                                default:
                                    Log.w("HsdpClientImpl", "Ignoring HSDP service unsupported status code: " + i4 + " for target package: " + string2);
                                    break;
                            }
                        }
                        break;
                    case 2:
                        Bundle bundle6 = (Bundle) zzc.zza(parcel, Bundle.CREATOR);
                        zzc.zzb(parcel);
                        SerialQueue queue2 = this.client.taskQueue;
                        queue2.enqueue(new QueueTask(queue2, 0));
                        break;
                    default:
                        return false;
                }
                return true;
        }
    }

    /**
     * Builds the prewarm variant; the client is still needed for the queue that code 2 uses.
     */
    public HsdpListenerStub(HsdpClient hsdpClient, ads_mobile_sdk.l61 prewarmRequest) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
        this.kind = 0;
        this.target = prewarmRequest;
        this.client = hsdpClient;
    }
}
