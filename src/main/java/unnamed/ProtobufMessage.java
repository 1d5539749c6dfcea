/*
 * Builder for a shaded protobuf message type that clones through copy and returns the default
 * instance the constructor passed to ProtoBuilder.
 */
package unnamed;

public final class ProtobufMessage extends ProtoBuilder implements ProtoReadable {
    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return defaultInstance;
    }

    public ProtobufMessage(
            com.google.crypto.tink.shaded.protobuf.e defaultInstanceForType) {
        super(defaultInstanceForType);
    }
}
