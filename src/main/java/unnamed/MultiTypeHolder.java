/*
 * One final class carries many unrelated behaviours: the int kind chosen at construction picks the
 * branch in the shared callbacks (accept, get, onComplete, toString), and the two untyped slots
 * payload and extra are cast to whatever that behaviour needs. Other methods ignore kind and
 * assume a fixed slot layout: an AES key and provider for the CMAC, an int[] slot table plus a
 * list of position records for the range edits, a layout helper and bounds checker for view
 * searches, or a context for the JSON installation record. Some methods fill payload lazily on
 * first use. Calling a method on a holder built with another layout fails at the cast with
 * ClassCastException.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsAnimation;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.cloudmessaging.UnregisterRequest;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zaaa;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.moduleinstall.internal.zaf;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.common.moduleinstall.internal.zaz;
import com.google.android.gms.internal.cloudmessaging.zzd;
import com.google.android.gms.internal.cloudmessaging.zze;
import com.google.android.gms.internal.cloudmessaging.zzm;
import com.google.android.gms.internal.cloudmessaging.zzq;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.measurement.zzaes;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzcy;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzmm;
import com.google.android.gms.internal.measurement.zzmv;
import com.google.android.gms.internal.measurement.zzmw;
import com.google.android.gms.internal.measurement.zzni;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzvq;
import com.google.android.gms.internal.measurement.zzyk;
import com.google.android.gms.internal.measurement.zzze;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared holder whose behaviour is selected by {@code kind}; {@code payload} and {@code extra}
 * carry the state used by that kind.
 */
public final class MultiTypeHolder implements ResultCallback, Acceptor, IntAppender, Getter, SuccessContinuation, RemoteCall, OnCompleteListener, ChangeListener, Interceptor, zzjr, Transform, Continuation {
    /**
     * Fixed at construction and read only by the switching methods; values with no case fall to
     * each switch's default branch.
     */
    public final int kind;
    /**
     * Not final, because getInstallationFile, call, ensureCapacity and insertRange replace it
     * after construction.
     */
    public Object payload;
    public Object extra;

    /**
     * Builds the CMAC holder (kind 1). It throws unless HashUtils.isFipsAvailable(1) returns true.
     * The bytes become an AES key in payload, and the provider is kept in extra for the Mac
     * lookup.
     */
    public MultiTypeHolder(byte[] bArr, Provider provider) {
        this.kind = 1;
        if (!HashUtils.isFipsAvailable(1)) {
            Logger2.error("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
            throw null;
        }
        this.payload = new SecretKeySpec(bArr, "AES");
        this.extra = provider;
    }

    @Override
    public final void readChunk(ReadableSource bufferedSource, int i) throws IOException {
        // extra is a one-element int[] used as a write cursor into the payload buffer. It is
        // shared across calls, so successive chunks land one after another.
        int[] iArr = (int[]) this.extra;
        try {
            // Reads i bytes at the cursor. The cursor advances only if the read returns normally;
            // the source is closed in every case, so each source serves one chunk.
            bufferedSource.read((byte[]) this.payload, iArr[0], i);
            iArr[0] = iArr[0] + i;
        } finally {
            bufferedSource.close();
        }
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // Every branch follows the same pattern: it wraps obj2's TaskCompletionSource in a result
        // callback and passes it, together with the request objects held in payload and extra, to
        // the connected client obj. The remote side then completes the task through that callback.
        switch (this.kind) {
            case 12: {
                zay b = (zay) this.payload;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                BaseGmsClient client = (zaz) obj;
                InstallResultCallback callback = new InstallResultCallback(b, taskCompletionSource);
                ((zaf) client.getService()).zai(callback, (InstallRequestData) this.extra);
                return;
            }
            case 14: {
                GeofencingRequest b = (GeofencingRequest) this.payload;
                PendingIntent c = (PendingIntent) this.extra;
                zzaz zzazVar = (zzaz) obj;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                // The geofencing request and its PendingIntent both come from this holder; only
                // the client and the completion source come from the call.
                zzazVar.zzv(b, c, new GeofenceResultCallback(taskCompletionSource));
                return;
            }
            case 18: {
                ActivityTransitionRequest b = (ActivityTransitionRequest) this.payload;
                PendingIntent c = (PendingIntent) this.extra;
                zzaz zzazVar = (zzaz) obj;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                // Same shape as the geofence branch, but zzr registers an activity-transition
                // request.
                zzazVar.zzr(b, c, new TransitionResultCallback(taskCompletionSource));
                return;
            }
            case 19: {
                zzm b = (zzm) this.payload;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                BaseGmsClient client = (zzd) obj;
                UnregisterResultCallback j1 = new UnregisterResultCallback(b, taskCompletionSource);
                zze service = (zze) client.getService();
                // The metadata is derived from the client's context and sent with the unregister
                // request.
                ApiMetadata zza = zzq.zza(client.getContext());
                service.zzd(j1, (UnregisterRequest) this.extra, zza);
                return;
            }
            default: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                BaseGmsClient client = (zzmw) obj;
                // Reads zzmm.zza without using the value.
                int i = zzmm.zza;
                MeasurementResultCallback oa = new MeasurementResultCallback(taskCompletionSource);
                zzmv service = (zzmv) client.getService();
                String[] c = (String[]) this.extra;
                // payload supplies the String argument and extra the String[] argument; the int 0
                // and the null are passed unchanged.
                service.zze(oa, (String) this.payload, 0, c, null);
                return;
            }
        }
    }

    @Override
    public final zzg configure(zzao pair) {
        // Calls zzc on the payload and applies zzf to the object it returns, keyed by the String
        // in extra. zzf is never called on the payload itself, and the object from zzc is what
        // gets returned.
        zzg copy = ((zzg) this.payload).zzc();
        copy.zzf((String) this.extra, pair);
        return copy;
    }

    @Override
    public final byte[] computeCmac(int i, byte[] bArr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        // An AES-CMAC tag is 16 bytes, so longer outputs are rejected before any Mac work is done.
        if (i > 16) {
            throw new InvalidAlgorithmParameterException("outputLength must not be larger than 16");
        }
        // A new Mac is created and initialised on every call from the stored provider and key, so
        // calls share no Mac state.
        Mac instance = Mac.getInstance("AESCMAC", (Provider) this.extra);
        instance.init((SecretKeySpec) this.payload);
        byte[] doFinal = instance.doFinal(bArr);
        // Shorter requests are truncated. For example, i = 8 returns the first 8 of the 16 tag
        // bytes; i = 16 returns the array from doFinal itself.
        return i == doFinal.length ? doFinal : Arrays.copyOf(doFinal, i);
    }

    @Override
    public final ListenableFuture call() {
        InitializationContext initContext = (zzvq) this.extra;
        String valueOf = String.valueOf(initContext.kind);
        zzyk span = initContext.tracer.zza("Initialize ".concat(valueOf), zzze.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
        ExecutorTask executorTask;
        try {
            synchronized (initContext.lock) {
                // On the first call, under the context lock, the holder takes the context's
                // pending transform list and leaves an empty list behind. Each queued transform is
                // therefore claimed by only one holder. Later calls on this holder reuse the list
                // already taken.
                if ((List) this.payload == null) {
                    this.payload = initContext.pending;
                    initContext.pending = Collections.EMPTY_LIST;
                }
            }
            ArrayList arrayList = new ArrayList<>(((List) this.payload).size());
            // One ResultContext is shared by every transform in this batch.
            ResultContext resultContext = new ResultContext((zzvq) this.extra);
            Iterator it = ((List) this.payload).iterator();
            while (it.hasNext()) {
                FutureTransform transform = (FutureTransform) it.next();
                try {
                    arrayList.add(transform.apply(resultContext));
                } catch (Exception e) {
                    // A transform that throws becomes a failed future in its slot instead of
                    // aborting the loop, so the result list stays the same length and order as the
                    // transform list.
                    arrayList.add(Failures.failed(e));
                }
            }
            ListFutures futures = ListFutures.immediateFuture(arrayList);
            ListenerAdapter listener = new ListenerAdapter(this, 2);
            executorTask = new ExecutorTask(futures, true, false);
            // The task is wired to its AsyncFutureTask, with the ListenerAdapter over this holder,
            // before start is called. It is then handed to the span.
            executorTask.task = new AsyncFutureTask(executorTask, listener);
            executorTask.start();
            span.zza(executorTask);
        } catch (Throwable th) {
            // The span is still closed; a failure while closing is kept as suppressed.
            try {
                span.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        // The success path closes the span only after the task has started and been attached.
        span.close();
        return executorTask;
    }

    public void clearSlots() {
        // Resets every slot to -1 but keeps the array and its length, and drops the
        // position-record list held in extra.
        int[] iArr = (int[]) this.payload;
        if (iArr != null) {
            Arrays.fill(iArr, -1);
        }
        this.extra = null;
    }

    public void ensureCapacity(int i) {
        int[] iArr = (int[]) this.payload;
        if (iArr == null) {
            // The first allocation has at least 11 slots. For example, i = 3 gives max(3, 10) + 1
            // = 11 slots, all set to -1.
            int[] iArr2 = new int[Math.max(i, 10) + 1];
            this.payload = iArr2;
            Arrays.fill(iArr2, -1);
            return;
        }
        // When index i is past the end, the length doubles until it exceeds i. For example, length
        // 11 and i = 30 grows 11 to 22 to 44. Old values are copied, and only the new tail is
        // filled with -1.
        if (i >= iArr.length) {
            int length = iArr.length;
            while (length <= i) {
                length *= 2;
            }
            int[] iArr3 = new int[length];
            this.payload = iArr3;
            System.arraycopy(iArr, 0, iArr3, 0, iArr.length);
            int[] iArr4 = (int[]) this.payload;
            Arrays.fill(iArr4, iArr.length, iArr4.length, -1);
        }
    }

    public View findFirstMatchingView(int start, int end, int acceptFlags, int rejectFlags) {
        // The shared bounds checker is overwritten for every child, so its fields hold only the
        // last comparison after this returns.
        BoundsChecker boundsChecker = (BoundsChecker) this.extra;
        LayoutHelper helper = (LayoutHelper) this.payload;
        int start1 = helper.startAfterPadding();
        int end1 = helper.endAfterPadding();
        // Walks from start toward end, with end exclusive, stepping +1 or -1. For example, start 5
        // and end 0 visits 5, 4, 3, 2, 1. Equal bounds visit nothing and return null.
        int direction = end > start ? 1 : -1;
        View matchingView = null;
        for (int i = start; i != end; i += direction) {
            View child;
            switch (helper.orientation) {
                case 0:
                    child = helper.layoutManager.getChildAt(i);
                    break;
                default:
                    child = helper.layoutManager.getChildAt(i);
                    break;
            }
            int start2 = helper.decoratedStart(child);
            int end2 = helper.decoratedEnd(child);
            boundsChecker.viewStart = start1;
            boundsChecker.viewEnd = end1;
            boundsChecker.childStart = start2;
            boundsChecker.childEnd = end2;
            if (acceptFlags != 0) {
                boundsChecker.flags = acceptFlags;
                // A child that passes acceptFlags is returned at once and ends the search.
                if (boundsChecker.matches()) {
                    return child;
                }
            }
            if (rejectFlags != 0) {
                boundsChecker.flags = rejectFlags;
                if (boundsChecker.matches()) {
                    // A child that passes only rejectFlags is kept as a fallback. Later such
                    // children overwrite it, so the last one in walking order is returned. A flags
                    // value of 0 disables that check.
                    matchingView = child;
                }
            }
        }
        return matchingView;
    }

    public File getInstallationFile() {
        // Double-checked initialisation guarded by this: the path is computed once and cached in
        // payload.
        if (((File) this.payload) == null) {
            synchronized (this) {
                if (((File) this.payload) == null) {
                    // For example, an appId of "abc" gives the name
                    // PersistedInstallation.abc.json.
                    String str = "PersistedInstallation." + ((InstallationContext) this.extra).appId() + ".json";
                    InstallationContext firebaseInstallationServiceClient = (InstallationContext) this.extra;
                    firebaseInstallationServiceClient.ensureInitialized();
                    File file = new File(firebaseInstallationServiceClient.context.getNoBackupFilesDir(), str);
                    // payload is set to the no-backup location before any migration.
                    this.payload = file;
                    if (!file.exists()) {
                        InstallationContext firebaseInstallationServiceClient2 = (InstallationContext) this.extra;
                        firebaseInstallationServiceClient2.ensureInitialized();
                        File file2 = new File(firebaseInstallationServiceClient2.context.getFilesDir(), str);
                        // A copy found only in the regular files directory is moved to the
                        // no-backup location. If the move fails, the old file is returned for this
                        // call only; payload already holds the new path, so later calls return
                        // that path.
                        if (file2.exists() && !file2.renameTo((File) this.payload)) {
                            Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory", new IOException("Unable to move the file from back up to non back up directory"));
                            return file2;
                        }
                    }
                }
            }
        }
        return (File) this.payload;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 7: {
                // Kind 7 pairs the current values of two getters held in payload and extra. Each
                // get call builds a new pair.
                LeftDependency left = (LeftDependency) ((Getter) this.payload).get();
                RightDependency right = (RightDependency) ((Getter) this.extra).get();
                return new PairHolder(left, right);
            }
            case 22:
                return ((zzpb) this.payload).a.c(((zzaes) this.extra).zzm());
            default: {
                // The default branch builds a path from the directory zzni.zza returns and the
                // name in extra. The pieces appended in order are dir, separator, "phenotype",
                // separator, "shared", separator, name and ".pb". For example, "/d" and "flags"
                // with "/" as separator give /d/phenotype/shared/flags.pb.
                String valueOf = String.valueOf(zzni.zza(((zznm) this.payload).zzc()));
                String str = File.separator;
                int length = valueOf.length();
                int length1 = String.valueOf(str).length();
                int length2 = String.valueOf(str).length();
                int length3 = String.valueOf(str).length();
                String name = (String) this.extra;
                // The capacity is only a pre-size: 9 and 6 are the lengths of "phenotype" and
                // "shared", and the added 3 covers ".pb".
                int capacity = length + length1 + 9 + length2 + 6 + length3 + String.valueOf(name).length();
                StringBuilder sb = new StringBuilder(capacity + 3);
                StringUtils.appendAll(sb, valueOf, str, "phenotype", str);
                StringUtils.appendAll(sb, "shared", str, "", name);
                return sb.append(".pb").toString();
            }
        }
    }

    public void persistInstallation(InstallationResponse installationResponse) {
        try {
            // Writes the same keys that loadInstallation reads back.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", installationResponse.fid);
            jSONObject.put("Status", StatusUtils.statusName(installationResponse.status));
            jSONObject.put("AuthToken", installationResponse.authToken);
            jSONObject.put("RefreshToken", installationResponse.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", installationResponse.tokenCreationEpochInSecs);
            jSONObject.put("ExpiresInSecs", installationResponse.expiresInSecs);
            jSONObject.put("FisError", installationResponse.fisError);
            InstallationContext firebaseInstallationServiceClient = (InstallationContext) this.extra;
            firebaseInstallationServiceClient.ensureInitialized();
            // The JSON is first written to a temp file in the files directory and then renamed
            // over the installation file, so the target changes in one rename step.
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", firebaseInstallationServiceClient.context.getFilesDir());
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            }
            if (!tempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException jSONException) {
        } catch (IOException iOException) {
        }
    }

    /**
     * Fills the shared bounds checker with the padded area and this view's decorated edges, then
     * tests it with the fixed flag set 24579.
     */
    public boolean isViewAcceptable(View view) {
        BoundsChecker boundsChecker = (BoundsChecker) this.extra;
        LayoutHelper layoutHelper = (LayoutHelper) this.payload;
        int startAfterPadding = layoutHelper.startAfterPadding();
        int endAfterPadding = layoutHelper.endAfterPadding();
        int decoratedStart = layoutHelper.decoratedStart(view);
        int decoratedEnd = layoutHelper.decoratedEnd(view);
        boundsChecker.viewStart = startAfterPadding;
        boundsChecker.viewEnd = endAfterPadding;
        boundsChecker.childStart = decoratedStart;
        boundsChecker.childEnd = decoratedEnd;
        boundsChecker.flags = 24579;
        return boundsChecker.matches();
    }

    @Override
    public final void interceptEvent(String str, String str2, Bundle bundle, long j) {
        try {
            ((zzcy) this.payload).zze(str, str2, bundle, j);
        } catch (RemoteException e) {
            zzii zziiVar = ((AppMeasurementDynamiteService) this.extra).a;
            if (zziiVar != null) {
                zziiVar.zzbc().zze().zzb("Event interceptor threw exception", e);
            }
        }
    }

    public void insertRange(int i, int i2) {
        // Nothing happens when there is no slot table yet or the insert point is at or past its
        // end.
        int[] iArr = (int[]) this.payload;
        if (iArr != null && i < iArr.length) {
            int i3 = i + i2;
            // Opens i2 empty slots at i. Ensuring capacity for i + i2 and shifting length - i - i2
            // entries right means entries pushed past the end are dropped. For example, i = 2 and
            // i2 = 3 moves slot 2 to slot 5, and slots 2 to 4 become -1.
            ensureCapacity(i3);
            int[] iArr2 = (int[]) this.payload;
            System.arraycopy(iArr2, i, iArr2, i3, iArr2.length - i - i2);
            Arrays.fill((int[]) this.payload, i, i3, -1);
            ArrayList arrayList = (ArrayList) this.extra;
            if (arrayList != null) {
                for (int size = arrayList.size() - 1; size >= 0; size += -1) {
                    PositionRecord sqVar = (PositionRecord) ((ArrayList) this.extra).get(size);
                    int a = sqVar.position;
                    // Records at or after the insert point shift by i2; records before it keep
                    // their position.
                    if (a >= i) {
                        sqVar.position = a + i2;
                    }
                }
            }
        }
    }

    public void removeRange(int i, int i2) {
        // Same guard as insertRange: no table, or a start past its end, means no change.
        int[] iArr = (int[]) this.payload;
        if (iArr != null && i < iArr.length) {
            int i3 = i + i2;
            ensureCapacity(i3);
            int[] iArr2 = (int[]) this.payload;
            // Shifts entries from i + i2 down to i and fills the last i2 slots with -1, so the
            // length stays the same.
            System.arraycopy(iArr2, i3, iArr2, i, iArr2.length - i - i2);
            int[] iArr3 = (int[]) this.payload;
            Arrays.fill(iArr3, iArr3.length - i2, iArr3.length, -1);
            ArrayList arrayList = (ArrayList) this.extra;
            if (arrayList != null) {
                // The list is walked from its end so that removing an element does not shift the
                // indices still to be visited.
                for (int size = arrayList.size() - 1; size >= 0; size += -1) {
                    PositionRecord sqVar = (PositionRecord) ((ArrayList) this.extra).get(size);
                    int a = sqVar.position;
                    if (a >= i) {
                        // Records inside the removed span are deleted, and those after it move
                        // down by i2. For example, with i = 2 and i2 = 3, records at 2, 3 and 4
                        // are dropped and one at 7 moves to 4.
                        if (a < i3) {
                            ((ArrayList) this.extra).remove(size);
                        } else {
                            sqVar.position = a - i2;
                        }
                    }
                }
            }
        }
    }

    public InstallationResponse loadInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[16384];
        JSONObject jSONObject;
        try {
            // Reads the whole file in 16 KB chunks before parsing.
            try (FileInputStream fileInputStream = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int read = fileInputStream.read(bArr, 0, 16384);
                    if (read < 0) {
                        jSONObject = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
            }
        } catch (IOException | JSONException e) {
            // A missing, unreadable or malformed file yields an empty object, so every field below
            // falls back to its default.
            jSONObject = new JSONObject();
        }
        String optString = jSONObject.optString("Fid", null);
        int optInt = jSONObject.optInt("Status", 0);
        String optString2 = jSONObject.optString("AuthToken", null);
        String optString3 = jSONObject.optString("RefreshToken", null);
        long optLong = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long optLong2 = jSONObject.optLong("ExpiresInSecs", 0L);
        String optString4 = jSONObject.optString("FisError", null);
        int defaults = InstallationResponse.DEFAULT_FLAGS;
        // Bit 1 marks expiresInSecs as set, bit 2 tokenCreationEpochInSecs.
        byte flagsApplied = (byte) ((byte) (0 | 2) | 1);
        // The stored Status int is used as an index into the array that statusValues(5) returns.
        int statusCode = StatusUtils.statusValues(5)[optInt];
        if (statusCode != 0) {
            byte flags = (byte) ((byte) (flagsApplied | 2) | 1);
            if (flags == 3 && statusCode != 0) {
                // The stored expiresInSecs is passed before tokenCreationEpochInSecs.
                return new InstallationResponse(optString, statusCode, optString2, optString3, optLong2, optLong, optString4);
            }
            StringBuilder sb = new StringBuilder();
            if (statusCode == 0) {
                sb.append(" registrationStatus");
            }
            if ((flags & 1) == 0) {
                sb.append(" expiresInSecs");
            }
            if ((flags & 2) == 0) {
                sb.append(" tokenCreationEpochInSecs");
            }
            ErrorReporter.report(StatusUtils.concat("Missing required properties:", sb));
            return null;
        }
        // A status value of 0 is reported as a null registration status and returns null.
        Logger2.reportNull("Null registrationStatus");
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            // Kind 13 unregisters its completion source from extra's set once the task finishes,
            // whatever the outcome.
            case 13:
                ((zaaa) this.extra).b.remove((TaskCompletionSource) this.payload);
                return;
            default: {
                TaskRegistry b = (TaskRegistry) this.payload;
                TaskCompletionSource c = (TaskCompletionSource) this.extra;
                // Removal happens under the registry's own lock, so it is ordered with other users
                // of pending that take the same lock.
                synchronized (b.lock) {
                    b.pending.remove(c);
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(HttpCall call, IOException e) {
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse response) {
        // Only a 2xx reply stores the token in payload under "tokenFCM"; any other status, and any
        // failure through onFailure, leaves the stored value untouched.
        int statusCode = response.statusCode;
        if (statusCode >= 200 && statusCode < 300) {
            ((FpsPrefs) ((ProxyTask) this.extra).payload).putString("tokenFCM", (String) this.payload);
        }
    }

    @Override
    public final Task then(Object obj) throws InterruptedException, ExecutionException, JSONException {
        Void unused = (Void) obj;
        SettingsController analyticsManager = (SettingsController) this.extra;
        SettingsFetcherHolder settingsPromiseResolver = (SettingsFetcherHolder) this.payload;
        // Blocks the calling thread until the settings fetch on the fetcher's executor finishes.
        // Interruption or a failed fetch is thrown out of then.
        JSONObject jSONObject = (JSONObject) ((ExecutorHolder) settingsPromiseResolver.settingsFetcher).executor.submit(new FetchSettingsTask(this, 5)).get();
        FileWriter fileWriter = null;
        // A null result leaves the cache, the preferences and the settings reference unchanged,
        // but the returned task still succeeds with null.
        if (jSONObject != null) {
            CachedSettings settings = ((SettingsParser) analyticsManager.parser).parse(jSONObject);
            SettingsCache settingsCache = (SettingsCache) analyticsManager.cache;
            long expiresAt = settings.expiresAt;
            Log.isLoggable("FirebaseCrashlytics", 2);
            try {
                // The expiry is added to the JSON before caching. A failed write is logged and
                // does not stop the steps that follow.
                jSONObject.put("expires_at", expiresAt);
                fileWriter = new FileWriter(settingsCache.file);
                fileWriter.write(jSONObject.toString());
                fileWriter.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                IoUtils.closeQuietly(fileWriter, "Failed to close settings writer.");
            }
            jSONObject.toString();
            Log.isLoggable("FirebaseCrashlytics", 3);
            String f = ((AppInfo) analyticsManager.appInfo).installationId;
            SharedPreferences.Editor edit = analyticsManager.context.getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            edit.putString("existing_instance_identifier", f);
            edit.apply();
            ((AtomicReference) analyticsManager.settingsRef).set(settings);
            ((TaskCompletionSource) ((AtomicReference) analyticsManager.pendingRef).get()).trySetResult(settings);
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2: {
                String str = "[ ";
                if (this.payload != null) {
                    int i = 0;
                    // Kind 2 lists the first nine values and then the SpanState itself. A null
                    // payload gives "[ ] null".
                    while (i < 9) {
                        str = new StringBuilder(str).append(((SpanState) this.payload).values[i]).append(" ").toString();
                        i++;
                    }
                }
                return new StringBuilder(str).append("] ").append((SpanState) this.payload).toString();
            }
            case 11:
                return "Bounds{lower=" + ((FloatRange) this.payload) + " upper=" + ((FloatRange) this.extra) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * General form: the caller supplies the kind and both slots directly.
     */
    public MultiTypeHolder(int type, Object payload, Object extra) {
        this.kind = type;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * payload starts as null, as the lazily filled uses such as getInstallationFile and call
     * expect.
     */
    public MultiTypeHolder(Object extra, int kind) {
        this.kind = kind;
        this.extra = extra;
    }

    /**
     * The boolean argument is not stored.
     */
    public MultiTypeHolder(Object extra, Object payload, boolean z, int i) {
        this.kind = i;
        this.extra = extra;
        this.payload = payload;
    }

    public MultiTypeHolder(MainThreadCallback callback) {
        this.kind = 17;
        // Kind 17 pairs the callback with a Handler on the main looper.
        this.extra = new Handler(Looper.getMainLooper());
        this.payload = callback;
    }

    public MultiTypeHolder(ExecutorService executorService) {
        this.kind = 6;
        this.extra = new ExecutorFactory(0);
        this.payload = executorService;
    }

    public MultiTypeHolder(int kind) {
        this.kind = kind;
    }

    public MultiTypeHolder(LayoutHelper layoutHelper) {
        this.kind = 10;
        this.payload = layoutHelper;
        // Each layout holder owns one bounds checker, reused by every search it runs.
        BoundsChecker boundsChecker = new BoundsChecker();
        boundsChecker.flags = 0;
        this.extra = boundsChecker;
    }

    public MultiTypeHolder(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 11;
        this.payload = BoundsUtils.lowerBound(bounds);
        this.extra = BoundsUtils.upperBound(bounds);
    }

    @Override
    public final Object then(Task task) {
        Rpc carrierManager = (Rpc) this.payload;
        Bundle data = (Bundle) this.extra;
        // A failed task and a bundle without the "google.messenger" key are both returned
        // unchanged.
        if (!task.isSuccessful()) {
            return task;
        }
        BaseBundle bundle = (Bundle) task.getResult();
        int rpcState = Rpc.h;
        if (bundle != null && bundle.containsKey("google.messenger")) {
            // When the reply carries "google.messenger", the request is issued again with the
            // original data through b, and that task is chained with the default continuation on
            // the shared executor.
            return carrierManager.b(data).onSuccessTask(TaskExecutorHolder.EXECUTOR, OmidJsAttestationListener.DEFAULT_CONTINUATION);
        }
        return task;
    }
}
