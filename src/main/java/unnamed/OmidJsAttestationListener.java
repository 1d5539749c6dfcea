/*
 * A single class that fills many callback and lookup roles, picking its behavior in each switch
 * from the int value given at construction. The same value chooses which static boolean zza
 * returns, how getValueForEnum maps an int to an enum constant, and what each then continuation
 * does with a Task or its result. It also answers attest messages by forwarding the request to
 * AttestationHelper. Static helpers cover byte-array slices, message merging and varint writing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.measurement.zzaiu;
import com.google.android.gms.internal.measurement.zzajd;
import com.google.android.gms.internal.measurement.zzajg;
import com.google.android.gms.stats.zzd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class OmidJsAttestationListener implements ListenerProvider, JsMessageListener, EnumValueLookup, SimpleCallback, SuccessContinuation, Continuation, zav, zzd, ByteArrayOps {
    public final int value;
    /**
     * The constants differ only in value: 18 selects the first then(Object) branch, 25 to 28
     * select specific zza branches, and 21, 22 and 29 fall through to every default.
     */
    public static final OmidJsAttestationListener ENUM_ZERO = new OmidJsAttestationListener(18);
    public static final OmidJsAttestationListener ENUM_ONE = new OmidJsAttestationListener(21);
    public static final OmidJsAttestationListener ENUM_TWO = new OmidJsAttestationListener(22);
    public static final OmidJsAttestationListener ENUM_THREE = new OmidJsAttestationListener(25);
    public static final OmidJsAttestationListener ENUM_FOUR = new OmidJsAttestationListener(26);
    public static final OmidJsAttestationListener ENUM_FIVE = new OmidJsAttestationListener(27);
    public static final OmidJsAttestationListener ENUM_SIX = new OmidJsAttestationListener(28);
    public static final OmidJsAttestationListener ENUM_SEVEN = new OmidJsAttestationListener(29);

    public OmidJsAttestationListener(int i) {
        this.value = i;
    }

    @Override
    public final byte[] copyRange(byte[] bytes, int offset, int length) {
        return Arrays.copyOfRange(bytes, offset, length + offset);
    }

    @Override
    public final byte byteAt(ads_mobile_sdk.p34 byteString, int index) {
        return byteString.a(index);
    }

    @Override
    public final ads_mobile_sdk.p34 subSequence(ads_mobile_sdk.p34 byteString, int start, int end) {
        // start must lie in 0..end and end must not exceed the array length, otherwise
        // IndexOutOfBoundsException; e.g. a 10-byte array with start 3 and end 7 yields a new
        // 4-byte copy of indexes 3 to 6.
        if (start < 0 || start > end) {
            throw new IndexOutOfBoundsException();
        }
        byte[] bytes = byteString.a;
        if (end > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        if (start <= end && end <= bytes.length) {
            int length = end - start;
            byte[] copy;
            // An empty range still yields a fresh empty array.
            if (length == 0) {
                copy = new byte[0];
            } else {
                copy = new byte[length];
                System.arraycopy(bytes, start, copy, 0, length);
            }
            return new ads_mobile_sdk.p34(copy);
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final Object zza() {
        // Each branch returns a newly boxed Boolean: 25 reads zzaiu.zza(), 26 zzajd.zza(), 27
        // zzajg.zzo(), 28 zzajg.zzd(), and every other value zzajg.zzc().
        switch (this.value) {
            case 25: {
                boolean enabled = zzaiu.zza();
                return new Boolean(enabled);
            }
            case 26: {
                boolean enabled = zzajd.zza();
                return new Boolean(enabled);
            }
            case 27: {
                boolean enabled = zzajg.zzo();
                return new Boolean(enabled);
            }
            case 28: {
                boolean enabled = zzajg.zzd();
                return new Boolean(enabled);
            }
            default: {
                boolean enabled = zzajg.zzc();
                return new Boolean(enabled);
            }
        }
    }

    @Override
    public final JsMessageListener createSecondaryListener() {
        // The new instance has value 2, which reaches the default branch of every switch here.
        return new OmidJsAttestationListener(2);
    }

    @Override
    public final Object getValueForEnum(int i) {
        int kind = this.value;
        Enum result = null;
        // Value 10 maps 0 to TAG_UNKNOWN and anything else to UNRECOGNIZED; 11 maps 1 to
        // COLLECTED_BIDDING_SIGNAL and every other int to UNKNOWN; 14 and the default take
        // wo2.a(i) and mt1.a(i), falling back to USER_POPULATION_UNSPECIFIED or UNRECOGNIZED when
        // the result is null.
        switch (kind) {
            case 10:
                if (i == 0) {
                    result = ads_mobile_sdk.z11.TAG_UNKNOWN;
                }
                return result == null ? ads_mobile_sdk.z11.UNRECOGNIZED : result;
            case 11: {
                Enum unknown = ads_mobile_sdk.qt.UNKNOWN;
                if (i != 0) {
                    if (i == 1) {
                        result = ads_mobile_sdk.qt.COLLECTED_BIDDING_SIGNAL;
                    }
                } else {
                    result = unknown;
                }
                return result != null ? result : unknown;
            }
            case 14: {
                ads_mobile_sdk.wo2 population = ads_mobile_sdk.wo2.a(i);
                return population == null ? ads_mobile_sdk.wo2.USER_POPULATION_UNSPECIFIED : population;
            }
            default: {
                ads_mobile_sdk.mt1 found = ads_mobile_sdk.mt1.a(i);
                return found == null ? ads_mobile_sdk.mt1.UNRECOGNIZED : found;
            }
        }
    }

    @Override
    public final void handleAttestation(String message, JSONObject payload) {
        // Messages other than attest are ignored.
        if ("attest".equals(message)) {
            try {
                // getString and getJSONObject throw JSONException when a key is missing; that,
                // like any other exception in the request, is logged under OMIDLIB and not
                // rethrown.
                String mechanism = payload.getString("mechanism");
                String version = payload.getString("version");
                HashMap args = ads_mobile_sdk.pe2.a(payload.getJSONObject("attestationArgs"));
                // version is put into the argument map, replacing any version key already there.
                args.put("version", version);
                AttestationHelper.requestAttestation(ads_mobile_sdk.wh1.b.a.getApplicationContext(), mechanism, new ads_mobile_sdk.fa(args));
            } catch (Exception e) {
                Log.e("OMIDLIB", "Error processing attestation request", e);
            }
        }
    }

    @Override
    public final Task then(Object obj) {
        // Value 18 always completes with null; every other value passes the Bundle through unless
        // it holds google.messenger, in which case the result is null.
        switch (this.value) {
            case 18:
                Map map = (Map) obj;
                int i = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                return Tasks.forResult(null);
            default:
                Bundle bundle = (Bundle) obj;
                int i2 = Rpc.h;
                return (bundle == null || !bundle.containsKey("google.messenger")) ? Tasks.forResult(bundle) : Tasks.forResult(null);
        }
    }

    @Override
    public final Object then(Task task) throws ApiException {
        // getResult throws if the task failed. Value 19 turns a false result into an ApiException
        // with status code 13 and returns null on true; other values wrap the notification_data
        // Intent in a CloudMessage, or return null when it is absent.
        switch (this.value) {
            case 19:
                Boolean bool = (Boolean) task.getResult();
                if (!bool.booleanValue()) {
                    throw new ApiException(new Status(13, "listener already unregistered"));
                }
                return null;
            default:
                Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
                if (intent != null) {
                    return new CloudMessage(intent);
                }
                return null;
        }
    }

    @Override
    public final String getName() {
        return "omidJsAttestationListener";
    }

    @Override
    public final void onNoop() {
    }

    public static ads_mobile_sdk.l44 wrapLong(long j) {
        return ads_mobile_sdk.l44.a(new ads_mobile_sdk.k34(j));
    }

    public static ads_mobile_sdk.ju1 mergeMessages(Object obj, Object obj2) {
        ads_mobile_sdk.ju1 target = (ads_mobile_sdk.ju1) obj;
        ads_mobile_sdk.ju1 other = (ads_mobile_sdk.ju1) obj2;
        // An empty other leaves target untouched and returns it. Otherwise, when target.d() is
        // false, the merge goes into target.f() instead, so callers must keep the returned object
        // rather than the one passed in.
        if (!other.isEmpty()) {
            if (!target.d()) {
                target = target.f();
            }
            target.a(other);
        }
        return target;
    }

    // Emits the value in 7-bit groups, optionally zig-zag encoded first.
    public static void writeVarint(long value, ads_mobile_sdk.fa output, boolean zigZag) throws IOException {
        long[] parts = {2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L, 4368198174L, 449620248L,
                1652701270L, 1629190168L};
        long first = parts[0];
        long mask = (~first & parts[1] | parts[2]) + (first & parts[3] | parts[4]) - parts[5] + parts[6] ^ parts[7] % parts[8];
        int shift = ConstantMixer.mix(1027101999, 1121861623, 2097482120, 23637094) ^ 0x47a381c;
        // Zig-zag: (value << 1) ^ (value >> 63) maps -1 to 1, 1 to 2 and -2 to 3, so small
        // negative numbers stay short.
        if (zigZag) {
            value = value + value ^ value >> 63;
        }
        int count = 1;
        // Each pass takes the low bits through mask, then shifts the rest right unsigned by 7; the
        // loop ends once nothing is left, so a zero input still writes one byte.
        while (true) {
            long low = value & mask;
            value >>>= 7;
            int more;
            if (value == 0L && count >= 0) {
                more = 0;
            } else {
                more = 1;
            }
            int next = (int) low;
            // Every byte but the last gets 0x80 set to flag that more bytes follow.
            if (more != 0) {
                next = (next | 0x80) << shift >> shift;
            }
            byte b = (byte) next;
            ((ByteArrayOutputStream) output.a).write(b);
            if (more == 0) {
                return;
            }
            count++;
        }
    }
}
