/*
 * Declares the per-message operations a schema supplies: initialization checks, making immutable,
 * equality and hashing, merging from another object or a byte range, size computation, writing and
 * creating instances.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzgp;

import java.io.IOException;

public interface MessageSchema2 {
    boolean isInitialized(Object message);

    void makeImmutable(Object message);

    boolean equalsMessage(zzgp message, zzgp other);

    int hashMessage(zzgp message);

    void mergeFrom(Object consumed, Object extensions);

    int getSerializedSize(zzgp message);

    void mergeFromBytes(Object message, byte[] data, int position, int limit, DecoderRegisters extensionRegistry);

    void writeTo(Object message, ProtoWriter writer) throws IOException;

    Object newInstance();
}
