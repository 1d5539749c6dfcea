/*
 * Builder wrapper for a protobuf message: clone() delegates to cloneBuilder(), and the default
 * instance is the inherited stored field.
 */
package unnamed;

public final class LiteMessage extends MessageBuilderBase implements MessageLiteAccessor {
   public LiteMessage(com.google.crypto.tink.shaded.protobuf.e message) {
      super(message);
   }

   public final Object clone() {
      return this.cloneBuilder();
   }

   public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
      return this.defaultInstance;
   }
}
