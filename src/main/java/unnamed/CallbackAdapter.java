/*
 * One adapter class plays many unrelated callback roles: kind picks the role, and target holds the
 * one object that role works on, cast to whatever type that role expects. The int constructor
 * accepts any pair, while the zzfx and zzpv constructors fix kind to 11 or 17 and store the
 * adapter into the writer's a field, so writer and adapter refer to each other. Methods from
 * interfaces shared by several roles, such as accept, call and onComplete, switch on kind. The
 * remaining methods assume a single role, so a target of the wrong type ends in a
 * ClassCastException.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zaaz;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zaj;
import com.google.android.gms.common.internal.service.zak;
import com.google.android.gms.common.internal.service.zaq;
import com.google.android.gms.common.internal.service.zat;
import com.google.android.gms.common.internal.service.zau;
import com.google.android.gms.common.internal.zam;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.internal.consent_sdk.zzpa;
import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.consent_sdk.zzqs;
import com.google.android.gms.internal.consent_sdk.zztk;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.measurement.zzmm;
import com.google.android.gms.internal.measurement.zzmv;
import com.google.android.gms.internal.measurement.zzmw;
import com.google.android.gms.internal.measurement.zzog;
import com.google.android.gms.internal.measurement.zzol;
import com.google.android.gms.internal.measurement.zzom;
import com.google.android.gms.internal.measurement.zzrf;
import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzti;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfp;
import com.google.android.gms.internal.play_billing.zzfx;
import com.google.android.gms.internal.play_billing.zzhr;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.measurement.internal.zzli;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackAdapter implements OnDelegateCreatedListener, zam, RemoteCall, SuccessContinuation, zztk, OnCompleteListener, ValueSupplier, MessageFactorySource, ConnectionState, zzsl, MessageTypeFactory, AsyncTaskCallable {
    // Selects which of the callback roles this instance plays.
    public final int kind;
    /**
     * Never reassigned; its runtime type must match the cast performed by whichever method the
     * chosen role calls.
     */
    public final Object target;

    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Brackets the body: zzu(i, 3) is written first, then the schema writes the zzpa message
     * through this adapter, then zzu(i, 4), and that order must be kept.
     */
    public final void writeConsentGroup(int i, Object obj, ConsentSchema schema) throws IOException {
        zzpv zzpvVar = (zzpv) this.target;
        zzpa zzpaVar = (zzpa) obj;
        zzpvVar.zzu(i, 3);
        schema.writeTo(zzpaVar, this);
        zzpvVar.zzu(i, 4);
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // Each case takes obj as the client and obj2 as the TaskCompletionSource to settle; any
        // kind not listed, including 0, falls through to the default branch.
        switch (this.kind) {
            case 2:
                ((BiConsumer) this.target).accept((Api.AnyClient) obj, (TaskCompletionSource) obj2);
                return;
            case 3:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                BaseGmsClient serviceClient = (zab) obj;
                Api api = zaq.k;
                ((zaj) serviceClient.getService()).zae((com.google.android.gms.common.internal.zab) this.target);
                taskCompletionSource.setResult(null);
                return;
            case 4:
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) obj2;
                BaseGmsClient telemetryClient = (zau) obj;
                Api api2 = zat.k;
                TelemetryData telemetryData = (TelemetryData) this.target;
                ((zak) telemetryClient.getService()).zae(telemetryData);
                taskCompletionSource2.setResult(null);
                return;
            case 7:
                Location location = (Location) this.target;
                ((zzaz) obj).zzJ(location);
                ((TaskCompletionSource) obj2).setResult(null);
                return;
            case 8:
                List<String> list = (List) this.target;
                ((zzaz) obj).zzy(list, new TaskStatusCallback((TaskCompletionSource) obj2));
                return;
            case 9:
                LocationSettingsRequest locationSettingsRequest = (LocationSettingsRequest) this.target;
                ((zzaz) obj).zzL(locationSettingsRequest, new LocationSettingsHolder((TaskCompletionSource) obj2), null);
                return;
            case 13:
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) obj2;
                BaseGmsClient measurementClient = (zzmw) obj;
                int i = zzmm.zza;
                ServiceTaskCallback serviceTaskCallback = new ServiceTaskCallback(taskCompletionSource3);
                ((zzmv) measurementClient.getService()).zzh(serviceTaskCallback, ((zzog) this.target).zzca());
                return;
            case 14:
                ((zzmv) ((zzmw) obj).getService()).zzi(new ServiceRequestCallback((zzmm) this.target, (TaskCompletionSource) obj2));
                return;
            default:
                ((TaskCompletionSource) obj2).setResult(((zzaz) obj).zzz(((FusedLocationProviderClient) this.target).getContextAttributionTag()));
                return;
        }
    }

    public final void writeBillingGroup(int i, Object obj, BillingSchema schema) throws IOException {
        zzfx zzfxVar = (zzfx) this.target;
        zzfa zzfaVar = (zzfa) obj;
        // Billing counterpart of writeConsentGroup, bracketing the body with zzs(i, 3) and zzs(i,
        // 4).
        zzfxVar.zzs(i, 3);
        schema.writeTo(zzfaVar, this);
        zzfxVar.zzs(i, 4);
    }

    public final void writeConsentMessage(int i, Object obj, ConsentSchema schema) throws IOException {
        zzpv zzpvVar = (zzpv) this.target;
        zzpa zzpaVar = (zzpa) obj;
        // Unlike the group form, there is no closing call: zzu(i, 2) comes first, then zzw
        // receives the value of zzpaVar.a(schema), and only then is the body written.
        zzpvVar.zzu(i, 2);
        zzpvVar.zzw(zzpaVar.a(schema));
        schema.writeTo(zzpaVar, this);
    }

    @Override
    public final ListenableFuture call() {
        switch (this.kind) {
            case 15:
                // Kind 15 runs target as a Callable through FutureUtils.submit on
                // InlineExecutor.INSTANCE; every other kind returns target itself as an
                // already-built ListenableFuture.
                return FutureUtils.submit(InlineExecutor.INSTANCE, (Callable) this.target);
            default:
                return (ListenableFuture) this.target;
        }
    }

    public final void writeBillingMessage(int i, Object obj, BillingSchema schema) throws IOException {
        zzfx zzfxVar = (zzfx) this.target;
        zzfa zzfaVar = (zzfa) obj;
        zzfxVar.zzs(i, 2);
        zzfxVar.zzu(zzfaVar.a(schema));
        schema.writeTo(zzfaVar, this);
    }

    @Override
    public final MessageTypeInfo infoFor(Class cls) {
        // Checks exactly the first two factories in target's array in order, so the first one that
        // supports cls wins; entries past index 1 are ignored, and a shorter array throws.
        for (int i = 0; i < 2; i++) {
            MessageTypeFactory factory = ((MessageTypeFactory[]) this.target)[i];
            if (factory.supports(cls)) {
                return factory.infoFor(cls);
            }
        }
        // With no match it reports through ErrorReporter and returns null if report returns, so
        // callers must handle null.
        ErrorReporter.report("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    public final void writeBillingField(int i, Object obj) throws IOException {
        // Any value that is not a zzfp is cast to zzhr, so a value of any other type throws
        // ClassCastException.
        if (obj instanceof zzfp) {
            ((zzfx) this.target).zzp(i, (zzfp) obj);
        } else {
            ((zzfx) this.target).zzo(i, (zzhr) obj);
        }
    }

    @Override
    public final boolean supports(Class cls) {
        // Uses the same two-entry scan as infoFor, so the two methods agree on which classes are
        // supported.
        for (int i = 0; i < 2; i++) {
            if (((MessageTypeFactory[]) this.target)[i].supports(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get() {
        zzti zztiVar = (zzti) this.target;
        WorkExecutor executor = (WorkExecutor) zztiVar.c.get();
        // getClass here only forces a NullPointerException when the supplier yields null, so the
        // failure happens before any future is built.
        executor.getClass();
        zzol zzolVar = (zzol) zztiVar.b.get();
        zzolVar.getClass();
        // zzd's result is wrapped, any zzom failure is replaced by Fallbacks.DEFAULT_FALLBACK, and
        // the value is then mapped through ServiceFunction; every stage and the DispatchRunnable3
        // listener run on the same WorkExecutor.
        ListenableFuture future = TransformingFuture.transform(CatchingFuture.catching(FutureAdapters.from(zzolVar.zzd()), zzom.class, Fallbacks.DEFAULT_FALLBACK, executor), new ServiceFunction(zztiVar, 1), executor);
        future.addListener(new DispatchRunnable3(future, 15), executor);
        return future;
    }

    @Override
    public final boolean isConnected() {
        return ((zaaz) this.target).isConnected();
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 10:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                TaskFuture taskFuture = (TaskFuture) this.target;
                if (task.isCanceled()) {
                    // cancel(false) does not interrupt a running computation; the cancelled state
                    // is checked before success, so a cancelled task never sets a result.
                    taskFuture.cancel(false);
                    return;
                } else if (task.isSuccessful()) {
                    taskFuture.set(task.getResult());
                    return;
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        taskFuture.setException(exception);
                        return;
                    } else {
                        // A failed task without an exception leaves taskFuture unsettled; only
                        // Logger2.reportMissingException is called.
                        Logger2.reportMissingException();
                        return;
                    }
                }
        }
    }

    @Override
    public final void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycleHelper deferredLifecycleHelper = (DeferredLifecycleHelper) this.target;
        // The delegate is stored before the queued LifecycleStateDelegate entries in c run zab in
        // iteration order; then c is emptied and b is cleared, so each entry runs once.
        deferredLifecycleHelper.a = lifecycleDelegate;
        Iterator it = deferredLifecycleHelper.c.iterator();
        while (it.hasNext()) {
            ((LifecycleStateDelegate) it.next()).zab();
        }
        deferredLifecycleHelper.c.clear();
        deferredLifecycleHelper.b = null;
    }

    @Override
    public final Task then(Object obj) {
        // The Void input is ignored; the result depends only on whether an earlier callback stored
        // a ModuleInstallResponse in target, for example InstallStatusAdapter.zac.
        Void unused = (Void) obj;
        Api api = zay.k;
        AtomicReference atomicReference = (AtomicReference) this.target;
        if (atomicReference.get() != null) {
            return Tasks.forResult((ModuleInstallResponse) atomicReference.get());
        }
        // With no stored response it fails with an ApiException carrying
        // Status.RESULT_INTERNAL_ERROR instead of succeeding with null.
        return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
    }

    @Override
    public final void zza(String str, String str2, Bundle bundle) {
        Bundle bundle2 = bundle;
        // TextUtils.isEmpty treats null and "" alike, so both go through zzF without str; any
        // other str is also passed to zzO.
        if (TextUtils.isEmpty(str)) {
            ((zzli) this.target).zzF("auto", "_err", bundle2);
        } else {
            ((zzli) this.target).zzO("auto", "_err", bundle2, str);
        }
    }

    @Override
    public final Object zzb() {
        // Each call builds a new ComponentWrapper around the holder's current component.
        return new ComponentWrapper(((ComponentHolder) this.target).component);
    }

    public CallbackAdapter(zzfx zzfxVar) {
        this.kind = 11;
        this.target = zzfxVar;
        // The adapter registers itself on the writer, so both refer to each other from
        // construction on.
        zzfxVar.a = this;
    }

    @Override
    public final void zza(String str) {
        // An unknown str finds no holder and does nothing; a known one triggers update on its
        // config.
        AnalyticsConfigHolder analyticsConfigHolder = (AnalyticsConfigHolder) ((zzrf) this.target).a.get(str);
        if (analyticsConfigHolder != null) {
            analyticsConfigHolder.config.update();
        }
    }

    public CallbackAdapter(zzpv zzpvVar) {
        // Consent-writer counterpart of the zzfx constructor, fixing kind at 17.
        this.kind = 17;
        Charset charset = zzqs.a;
        this.target = zzpvVar;
        zzpvVar.a = this;
    }
}
