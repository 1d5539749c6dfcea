/*
 * Static setup that builds a primitive binding, creator and formatter, calls
 * RuntimeSetup.ensureReady, and only then registers the AES-GCM-SIV key type URL for
 * CipherPrimitive as symmetric material.
 */
package unnamed;

public abstract class AesGcmSivConfig {
   public static final PrimitiveBinding keyManager;
   public static final CreatorFunction keyCreator;
   public static final KeyFormatter keyFormatter;
   public static final KeyTypeEntry keyTemplate;

   static {
      PrimitiveFactory factory = new PrimitiveFactory(9);
      keyManager = new PrimitiveBinding(SivKey.class, CipherPrimitive.class, factory);
      CreatorFunction creator = new CreatorFunction(4);
      keyCreator = creator;
      KeyFormatter formatter = new KeyFormatter();
      keyFormatter = formatter;
      // Runs after the three helpers are built and before keyTemplate is assigned, so the key type
      // entry is created only once setup has been requested.
      RuntimeSetup.ensureReady();
      keyTemplate = new KeyTypeEntry("type.googleapis.com/google.crypto.tink.AesGcmSivKey", CipherPrimitive.class, MaterialKind.SYMMETRIC);
   }
}
