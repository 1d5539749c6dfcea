/*
 * A Runnable whose run() performs one of many unrelated actions, chosen by taskType, casting
 * payload to whatever that action needs. Constructors fix the type: 11 for the controller
 * constructor, 2 for the no-arg one, 8 for the scheduler one, otherwise the given value. The
 * actions include resizing a loading window, dropping a lost service binding, timing out a future,
 * wiring up an upload controller and finishing pending calls. The payload must match the taskType
 * or run() throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.zzl;
import com.google.android.gms.internal.measurement.zzfr;
import com.google.android.gms.internal.measurement.zzfy;
import com.google.android.gms.internal.measurement.zzgs;
import com.google.android.gms.internal.measurement.zzha;
import com.google.android.gms.internal.measurement.zzhe;
import com.google.android.gms.internal.measurement.zzsj;
import com.google.android.gms.internal.play_billing.zzdk;
import com.google.android.gms.measurement.internal.zzgo;
import com.google.android.gms.measurement.internal.zzhv;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzmz;
import com.google.android.gms.measurement.internal.zznb;
import com.google.android.gms.measurement.internal.zzof;
import com.google.android.gms.measurement.internal.zzw;

import java.util.Iterator;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class DispatchRunnable3 implements Runnable {
   /**
    * Fixed at construction; any value outside 0 to 16 reaches the default branch.
    */
   public final int taskType;
   /**
    * Not final because case 2 clears it after the first run.
    */
   public Object payload;

   /**
    * marker is ignored; only the controller is kept.
    */
   public DispatchRunnable3(zzof controller, UploadInitMarker marker) {
      this.taskType = 11;
      this.payload = controller;
   }

   public DispatchRunnable3(Object payload, int taskType) {
      this.taskType = taskType;
      this.payload = payload;
   }

   /**
    * Leaves payload null, so case 2 does nothing when run.
    */
   public DispatchRunnable3() {
      this.taskType = 2;
   }

   /**
    * The boolean is ignored.
    */
   public DispatchRunnable3(UploadScheduler scheduler, boolean unused) {
      this.taskType = 8;
      this.payload = scheduler;
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         case 0:
            // With no loading view nothing happens; in picture-in-picture mode an Action is posted
            // to the UI thread instead of resizing.
            MemoryReader panel = (MemoryReader)this.payload;
            Activity activity = (Activity)panel.activity;
            View loadingView = (View)panel.loadingView;
            if (loadingView != null) {
               if (activity.isInPictureInPictureMode()) {
                  View currentView = (View)panel.loadingView;
                  if (currentView != null) {
                     ((Activity)panel.activity).runOnUiThread(new Action(26, panel, currentView));
                  }
               } else {
                  try {
                     WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)loadingView.getLayoutParams();
                     if (layoutParams != null) {
                        // Height is the smaller of the dimension resource and 60% of screen
                        // height: a 2000 px screen caps it at 1200, so a 1500 px resource yields
                        // 1200.
                        layoutParams.height = Math.min(
                           activity.getResources().getDimensionPixelSize(DimenIds.sdk_hsdp_loading_ui_height), (int)((float)Preconditions2.screenHeight(activity) * 0.6F)
                        );
                        // Wider than 640 dp gets 640 dp converted to pixels; otherwise -1, which
                        // is MATCH_PARENT in WindowManager.LayoutParams.
                        if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                           layoutParams.width = Preconditions2.dpToPx(activity, 640);
                        } else {
                           layoutParams.width = -1;
                        }

                        ((WindowManager)panel.windowManager).updateViewLayout(loadingView, layoutParams);
                     }
                  } catch (RuntimeException e) {
                     Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                  }
               }
            }
            break;
         case 1:
            // A held service has its death recipient unlinked and its reference cleared before
            // onServiceLost; bindPending is cleared either way.
            ServiceConnectionManager manager = (ServiceConnectionManager)((ServiceConnectionTask)this.payload).manager;
            if (manager.service != null) {
               Log.isLoggable("ServiceConnMgrImpl", 4);
               IInterface service = (IInterface)manager.service;
               service.asBinder().unlinkToDeath((ServiceDeathRecipient)manager.deathRecipient, 0);
               manager.service = null;
               manager.onServiceLost();
            }

            manager.bindPending = false;
            break;
         case 2:
            // Clearing payload first makes any later run of this instance a no-op. A finished
            // delegate is passed to zzj; otherwise the future fails with TimedOutException.
            TimedFuture future = (TimedFuture)this.payload;
            if (future != null) {
               zzdk delegate = future.delegate;
               if (delegate != null) {
                  this.payload = null;
                  if (delegate.isDone()) {
                     future.zzj(delegate);
                  } else {
                     try {
                        Delayed timer = future.timer;
                        future.timer = null;
                        String message = "Timed out";
                        String fullMessage;
                        try {
                           if (timer != null) {
                              // An expired timer's delay is zero or negative, so abs gives how
                              // late it fired: -25 ms becomes 25, which exceeds 10 and is added to
                              // the message; 5 ms keeps plain "Timed out".
                              long overdue = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                              if (overdue > 10L) {
                                 message = "Timed out (timeout delayed by " + overdue + " ms after scheduled time)";
                              }
                           }

                           // If delegate.toString() throws, the catch reports the message without
                           // it and rethrows.
                           fullMessage = message + ": " + delegate.toString();
                        } catch (Throwable e) {
                           future.zzi(new TimedOutException(message));
                           throw e;
                        }

                        future.zzi(new TimedOutException(fullMessage));
                     } finally {
                        // The delegate is cancelled with interruption on every timeout path, even
                        // when building the message failed.
                        delegate.cancel(true);
                     }
                  }
               }
            }
            break;
         case 3:
            ((zzfr)this.payload).n();
            break;
         case 4:
            ((zzfy)this.payload).zze();
            break;
         case 5:
            // Forwards the two stored values of the pending call to its target.
            PendingMeasurementCall call = (PendingMeasurementCall)this.payload;
            call.target.zzd(call.first, call.second);
            break;
         case 6:
            ((zzgs)this.payload).h = null;
            break;
         case 7:
            ((zzha)((SgtmUploadJob)this.payload).service).zzbc().zzj().zza("[sgtm] Finished client uploading job from DelayedRunnable.");
            break;
         case 8:
            ((UploadScheduler)this.payload).controller.G();
            break;
         case 9:
            zzl appSetInfo = (zzl)this.payload;
            // A value of -1 skips the check; otherwise zze runs once the current time is past it.
            long expiry = appSetInfo.zza();
            if (expiry != -1L) {
               if (DefaultClock.getInstance().currentTimeMillis() > expiry) {
                  zzl.zze(appSetInfo.a);
               }
            }
            break;
         case 10:
            ((zzmz)this.payload).a();
            break;
         case 11:
            // Builds each component, runs its zzI(), then assigns it, in this fixed order, before
            // creating the scheduler.
            zzof controller = (zzof)this.payload;
            controller.zzbd().zzk();
            controller.l = new zzhv(controller);
            zzfr database = new zzfr(controller);
            database.zzI();
            controller.c = database;
            controller.zzd().c = Preconditions.checkNotNull(controller.a);
            zznb uploadComponent = new zznb(controller);
            uploadComponent.zzI();
            controller.i = uploadComponent;
            UploadStore store = new UploadStore(controller);
            store.zzI();
            controller.f = store;
            UploadQueue queue = new UploadQueue(controller);
            queue.zzI();
            controller.h = queue;
            zzhe networkComponent = new zzhe(controller);
            networkComponent.zzI();
            controller.e = networkComponent;
            controller.d = new UploadScheduler(controller);
            // Counters s and t differing is only logged; initialization still completes.
            if (controller.s != controller.t) {
               controller.zzbc().zzb().zzc("Not all upload components initialized", controller.s, controller.t);
            }

            // The flag is set only after every component is assigned, then zzc() runs.
            controller.n.set(true);
            controller.zzbc().zzj().zza("UploadController is now fully initialized");
            controller.zzc();
            break;
         case 12:
            ((zzii)this.payload).zzj().i("legacy_log_event");
            break;
         case 13:
            // Rethrows the wrapped cause on whichever thread runs this.
            throw new RuntimeException(((ExecutionException)this.payload).getCause());
         case 14:
            // When the flag is true, the own process is killed, with System.exit as a follow-up.
            if ((Boolean)((zzsj)this.payload).c.get()) {
               android.os.Process.killProcess(android.os.Process.myPid());
               System.exit(0);
            }
            break;
         case 15:
            StorageInfoRequest request = (StorageInfoRequest)this.payload;

            try {
               // Any Exception from the handler is logged and not propagated.
               StorageInfoHandler.handle(request);
            } catch (Exception e) {
               Log.e("StorageInfoHandler", "Error handling storage info request.", e);
            }
            break;
         case 16:
            ((zzw)this.payload).a.zzx().zzm((Long)zzgo.zzF.zzb(null));
            break;
         default:
            // Every pending call is finished with code 4 and removed through the iterator, which
            // avoids ConcurrentModificationException and leaves the map empty.
            Iterator iterator = ((PendingCallRegistry)this.payload).pendingCalls.values().iterator();

            while (iterator.hasNext()) {
               ((PendingCall)iterator.next()).finish(4);
               iterator.remove();
            }
      }
   }
}
