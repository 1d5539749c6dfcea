/*
 * Map.Entry wrapper over an entry whose values are zzqz objects: keys are read straight through,
 * and writes are forwarded to the stored value.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqz;
import com.google.android.gms.internal.consent_sdk.zzrq;

import java.util.Map;

public final class ConsentLazyFieldEntry implements Map.Entry {
    public final Map.Entry entry;

    @Override
    public final Object getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        if ((zzqz) entry.getValue() != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final Object setValue(Object obj) {
        // Only zzrq values are accepted; anything else, null included, goes to ErrorReporter.fail
        // and the method returns null. Otherwise the result is whatever zzc on the stored value
        // returns.
        if (!(obj instanceof zzrq)) {
            ErrorReporter.fail("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
            return null;
        }
        return ((zzqz) entry.getValue()).zzc((zzrq) obj);
    }

    public ConsentLazyFieldEntry(Map.Entry entry) {
        this.entry = entry;
    }
}
