/*
 * Declares the per-type message operations: freezing, writing, sizing, equality, hashing, merging,
 * creating instances and checking initialization.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqm;

import java.io.IOException;

public interface MessageSchema {
    void makeImmutable(Object obj);
    void writeTo(Object message, uu3 writer) throws IOException;
    int computeSerializedSize(zzqm message);
    boolean messagesEqual(zzqm first, zzqm second);
    int computeHashCode(zzqm message);
    void mergeFrom(Object target, Object source);
    Object newInstance();
    boolean isInitialized(Object message);
}
