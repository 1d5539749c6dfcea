package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zznd;
import com.google.android.gms.measurement.internal.zznh;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskRunnable2 implements Runnable {
    public final int taskType;

    public final Object target;
    public int count;
    public final Object payload;
    public final Object extra;

    public TaskRunnable2(com.google.android.gms.measurement.internal.e owner, int count, Exception error,
                         byte[] bytes, Map map) {
        this.taskType = 2;
        this.target = owner;
        this.count = count;
        this.payload = error;
        this.extra = bytes;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (taskType) {
            case 0: {
                UpgradeActivity activity = (UpgradeActivity) extra;
                List list = (List) target;
                ViewPager2 pager = (ViewPager2) payload;
                // Wrap around to the first page after the last one
                if (count >= list.size()) {
                    count = 0;
                }

                pager.b(count++);
                activity.handler.postDelayed(this, 3000);
                return;
            }
            case 1: {
                OverlayClient registry = (OverlayClient) ((OverlayClientRef) target).client;
                String packageName = (String) payload;
                String errorMessage = (String) extra;
                ConcurrentHashMap<String, OverlaySession> activeOverlays =
                        registry.activeOverlays;
                OverlaySession overlay = activeOverlays.remove(packageName);
                if (overlay == null) {
                    Log.w("HsdpClientImpl",
                            "No active overlay for target package: " + packageName + ". Cannot report error.");
                } else {
                    int errorCode = count;
                    Bundle errorData = new Bundle();
                    errorData.putString("targetPackage", packageName);
                    errorData.putInt("errorCode", errorCode);
                    errorData.putString("errorMessage", errorMessage);
                    overlay.callback.onError(errorData);
                }
                return;
            }
            case 2: {
                com.google.android.gms.measurement.internal.e owner = (com.google.android.gms.measurement.internal.e) target;
                int count = this.count;
                Exception error = (Exception) payload;
                byte[] bytes = (byte[]) extra;
                UploadCallback listener = (UploadCallback) owner.f;
                listener.onCompleted(count, error, bytes);
                return;
            }
            case 3: {
                zznh owner = (zznh) target;
                int startId = count;
                zzhf job = (zzhf) payload;
                Intent intent = (Intent) extra;
                Context ctx = owner.a;
                zznd service = (zznd) ctx;
                boolean finished = service.zza(startId);
                if (finished) {
                    job.zzj().zzb("Local AppMeasurementService processed last upload request. StartId",
                            count);
                    zzii.zzA(ctx, null, null, null).zzbc().zzj().zza("Completed wakeful intent.");
                    service.zzc(intent);
                }
                return;
            }
            default: {
                OverlayClient connector = (OverlayClient) target;
                String key = (String) payload;
                int transitionTo = this.count;
                Runnable onSuccess = (Runnable) extra;

                ConcurrentHashMap<String, OverlaySession> overlays =
                        connector.activeOverlays;

                OverlaySession overlay = overlays.get(key);
                if (overlay == null || !overlay.transitionTo(transitionTo)) {
                    return;
                }

                if (onSuccess != null) {
                    onSuccess.run();
                }
                return;
            }
        }
    }

    public TaskRunnable2(zznh handler, int startId, zzhf job, Intent intent) {
        this.taskType = 3;
        this.target = handler;
        this.count = startId;
        this.payload = job;
        this.extra = intent;
    }

    public TaskRunnable2(Object target, String key, int from, Object overlay, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = key;
        this.count = from;
        this.extra = overlay;
    }

    public TaskRunnable2(UpgradeActivity activity, List list, ViewPager2 pager) {
        this.taskType = 0;
        this.extra = activity;
        this.target = list;
        this.payload = pager;
        this.count = 0;
    }
}
