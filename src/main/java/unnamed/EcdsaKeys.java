/*
 * Static holder that, when the class loads, binds ECDSA private key data to the signing primitive
 * and public key data to the verifying primitive, then creates the matching Tink key type
 * managers.
 */
package unnamed;

public abstract class EcdsaKeys {

    public static final PrimitiveBinding PRIVATE_KEY_BINDING;

    public static final PrimitiveBinding PUBLIC_KEY_BINDING;

    public static final PrivateKeyTypeManager PRIVATE_KEY_MANAGER;

    public static final PublicKeyTypeManager PUBLIC_KEY_MANAGER;

    public static final IndexedSupplier FACTORY;

    public static final int COMPATIBILITY;

    static {
        IndexedFunction privateKeyFunction = new IndexedFunction(22);
        PRIVATE_KEY_BINDING = new PrimitiveBinding(EcdsaPrivateKeyData.class, SignPrimitive.class, privateKeyFunction);
        IndexedFunction publicKeyFunction = new IndexedFunction(23);
        PUBLIC_KEY_BINDING = new PrimitiveBinding(EcdsaPublicKeyData.class, VerifyPrimitive.class, publicKeyFunction);
        // ensureLoaded runs on each key proto just before the type manager for that key type is
        // created; keep this order when adding key types.
        EcdsaPrivateKeyProto.ensureLoaded();
        PRIVATE_KEY_MANAGER = new PrivateKeyTypeManager("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey", SignPrimitive.class, KeyMaterialKind.ASYMMETRIC_PRIVATE);
        EcdsaPublicKeyProto.ensureLoaded();
        PUBLIC_KEY_MANAGER = new PublicKeyTypeManager("type.googleapis.com/google.crypto.tink.EcdsaPublicKey", VerifyPrimitive.class, KeyMaterialKind.ASYMMETRIC_PUBLIC);
        FACTORY = new IndexedSupplier(6);
        COMPATIBILITY = 2;
    }

}
