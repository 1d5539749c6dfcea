/*
 * A second concrete builder with the same behaviour: it keeps the given default instance, returns
 * it as its default type and clones via cloneBuilder.
 */
package unnamed;

public final class LiteMessageBuilderVariant extends MessageBuilderBase implements MessageView {

  public LiteMessageBuilderVariant(com.google.crypto.tink.shaded.protobuf.e defaultInstance) {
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
