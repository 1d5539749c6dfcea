/*
 * Concrete message builder over a protobuf default instance. It reports that instance as its
 * default and clones through cloneBuilder.
 */
package unnamed;

public final class LiteMessageBuilder extends MessageBuilderBase implements MessageView {

  public LiteMessageBuilder(com.google.crypto.tink.shaded.protobuf.e defaultInstance) {
    super(defaultInstance);
  }

  @Override
  public com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public Object clone() {
    return cloneBuilder();
  }
}
