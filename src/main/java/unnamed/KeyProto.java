/*
 * Protobuf-lite style message holding a version, key bytes and optional params. The static
 * DEFAULT_INSTANCE backs newBuilder, parser and parseFrom, and i(int) answers the base class by
 * operation code.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class KeyProto
        extends com.google.crypto.tink.shaded.protobuf.e {

    private int bitField0_;
    private int version_;
    private KeyParamsProto params_;
    /**
     * Starts as EMPTY, so a fresh message returns EMPTY rather than null.
     */
    private ByteStringValue keyValue_ = ByteStringValue.EMPTY;

    public static KeyProtoBuilder newBuilder() {
        return (KeyProtoBuilder) DEFAULT_INSTANCE.h();
    }

    public static KeyProto parseFrom(ByteStringValue data, ExtensionLookup extensionRegistry)
            throws InvalidProtocolBufferException {
        return (KeyProto) com.google.crypto.tink.shaded.protobuf.e.s(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.l();
    }

    public final int getVersion() {
        return version_;
    }

    public final ByteStringValue getKeyValue() {
        return keyValue_;
    }

    public final void setKeyValue(LiteralByteStringValue value) {
        this.keyValue_ = value;
    }

    public final KeyParamsProto getParams() {
        // An unset params_ reads as the default instance, so callers need no null check.
        return params_ == null ? KeyParamsProto.getDefaultInstance() : params_;
    }

    public final void setParams(KeyParamsProto value) {
        this.params_ = value;
        // Bit 0 of bitField0_ marks params as present; setKeyValue sets no bit.
        this.bitField0_ |= 1;
    }

    @Override
    public final Object i(int method) {
        // Codes map as follows: 0 gives byte 1, 2 the field layout, 3 a new empty message, 4 a
        // builder over the default, 5 the default itself and 6 the shared parser. Any other code,
        // including 1, reaches throw null and raises NullPointerException.
        int op = MethodKinds.index(method);
        if (op == 0) return (byte) 1;
        if (op != 2) {
            if (op == 3) return new KeyProto();
            if (op != 4) {
                if (op != 5) {
                    if (op != 6) throw null;
                    MessageParser p = PARSER;
                    // Double-checked locking: the volatile PARSER lets the unlocked read see a
                    // fully built parser, and the locked re-check stops two threads from each
                    // creating one.
                    if (p == null) {
                        synchronized (KeyProto.class) {
                            p = PARSER;
                            if (p == null) {
                                p = new DefaultParser();
                                PARSER = p;
                            }
                        }
                    }
                    return p;
                }
                return DEFAULT_INSTANCE;
            }
            return new KeyProtoBuilder(DEFAULT_INSTANCE);
        }
        // Field names come in order: bitField0_, then field numbers 1 to 3.
        Object[] info = {"bitField0_", "version_", "keyValue_", "params_"};
        return new MessageLayout(DEFAULT_INSTANCE, "", info);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static final KeyProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        DEFAULT_INSTANCE = new KeyProto();
        com.google.crypto.tink.shaded.protobuf.e.v(KeyProto.class, DEFAULT_INSTANCE);
    }
}
