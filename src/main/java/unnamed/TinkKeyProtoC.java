/*
 * Concrete protobuf builder; clone returns copyBuilder() and the default instance comes from the
 * inherited defaultInstance field.
 */
package unnamed;

public final class TinkKeyProtoC extends ProtoBuilder implements ProtoMessageOrBuilder {
    
    @Override
    public final Object clone() { return copyBuilder(); }
    
    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() { return defaultInstance; }

    public TinkKeyProtoC(com.google.crypto.tink.shaded.protobuf.e e) { super(e); }
    
}
