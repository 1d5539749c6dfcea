/*
 * Checks a signature against a keyset. It takes the verifiers that the keyset returns for this
 * signature and tries them in turn, and it returns at the first one that succeeds.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class SignatureVerifier implements SignatureCheck {
    public final VerifierSet keysetHandle;

    public SignatureVerifier(VerifierSet keysetHandle) {
        this.keysetHandle = keysetHandle;
    }

    @Override
    public final void verify(byte[] signature, byte[] data) {
        // Accept the signature as soon as one matching verifier succeeds
        for (VerifierEntry entry : (Iterable<VerifierEntry>) this.keysetHandle.getPrimitives(signature)) {
            try {
                entry.primitive.verify(signature, data);
                return;
            } catch (GeneralSecurityException ignored) {
            }
        }
        // Reached when no entry verifies, including when getPrimitives yields none; every
        // GeneralSecurityException raised along the way is discarded.
        Logger2.raise("invalid signature");
    }
}
