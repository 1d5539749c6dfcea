/*
 * Builder over a message instance that reports the inherited defaultInstance as its default and
 * clones by delegating to cloneBuilder.
 */
package unnamed;

public final class MessageBuilder2
        extends GeneratedBuilder implements MessageDefaultsProvider {

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return defaultInstance;
    }

    public MessageBuilder2(com.google.crypto.tink.shaded.protobuf.e instance) {
        super(instance);
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }
}
