/*
 * Runs once when the class is first used. It builds two entries linking a MAC key to its two
 * primitive types, registers MAC serialization, then creates the HMAC key manager entry under its
 * type URL, a key creator and a format factory, and sets version to 2.
 */
package unnamed;

public abstract class HmacKeyTemplates {
   public static final PrimitiveEntry signingKeyEntry;
   public static final PrimitiveEntry hmacKeyEntry;
   public static final KeyManagerEntry hmacKeyTemplate;
   public static final MacKeyCreator rawKeyTemplate;
   public static final IndexedFactory keyFormatTemplate;
   public static final int version;

   static {
      signingKeyEntry = new PrimitiveEntry(MacKey.class, StreamingMac.class, new ShellLog(11));
      hmacKeyEntry = new PrimitiveEntry(MacKey.class, MacPrimitive.class, new ShellLog(12));
      MacSerialization.register();
      hmacKeyTemplate = new KeyManagerEntry("type.googleapis.com/google.crypto.tink.HmacKey", MacPrimitive.class, KeyMaterialKind.SYMMETRIC);
      rawKeyTemplate = new MacKeyCreator();
      keyFormatTemplate = new IndexedFactory(8);
      version = 2;
   }
}
