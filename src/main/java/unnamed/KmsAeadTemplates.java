/*
 * Holds the static registration objects for KMS-backed AEAD keys and converts between key variants
 * and output prefix types. Two of the four objects are tied to the shared Tink type URL and two to
 * a parameter or key class. Each is paired with an InsetsListener built from its own selector, 0
 * to 3. Only TINK and RAW are supported in either direction.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KmsAeadTemplates {
    public static final ParametersWriter kmsAeadKeyManager;
    public static final PairHolder kmsAeadKeyTemplate;
    public static final KeyWriter kmsAeadLiteKeyManager;
    public static final KeyReader kmsAeadLiteKeyTemplate;

    static {
        ByteSequence typeUrl = Utf8Bytes.fromString("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        Class<KmsAeadParams> keyClass = KmsAeadParams.class;
        InsetsListener keyManagerFactory = new InsetsListener(0);
        kmsAeadKeyManager = new ParametersWriter(keyClass, keyManagerFactory);
        InsetsListener keyTemplateFactory = new InsetsListener(1);
        kmsAeadKeyTemplate = new PairHolder(typeUrl, keyTemplateFactory);
        Class<KmsAeadKeyData> liteKeyClass = KmsAeadKeyData.class;
        InsetsListener liteKeyManagerFactory = new InsetsListener(2);
        kmsAeadLiteKeyManager = new KeyWriter(liteKeyClass, liteKeyManagerFactory);
        InsetsListener liteKeyTemplateFactory = new InsetsListener(3);
        kmsAeadLiteKeyTemplate = new KeyReader(typeUrl, liteKeyTemplateFactory);
    }

    public static PrefixType toOutputPrefixType(KeyVariant variant) {
        if (KeyVariant.TINK != variant) {
            if (KeyVariant.RAW == variant) {
                return PrefixType.RAW;
            }
            // Any variant other than TINK or RAW goes to ShellLog.fail with this message prefix.
            ShellLog.fail(variant, "Unable to serialize variant: ");
            return null;
        }
        return PrefixType.TINK;
    }

    public static KeyVariant fromOutputPrefixType(PrefixType prefixType) throws GeneralSecurityException {
        // Matching uses the ordinal rather than the number: ordinal 1 gives TINK and ordinal 3
        // gives RAW, while the exception message shows getNumber.
        int ordinal = prefixType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 3) {
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
            }
            return KeyVariant.RAW;
        }
        return KeyVariant.TINK;
    }
}
