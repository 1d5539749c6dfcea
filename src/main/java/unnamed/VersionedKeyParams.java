/*
 * Protocol-buffer message with an int version in field 1 and a KeyParams in field 3. The static
 * block builds one DEFAULT_INSTANCE and passes it to e.v. parseFrom, newBuilder and several
 * branches of i work from that single shared instance.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionedKeyParams extends com.google.crypto.tink.shaded.protobuf.e {
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static final VersionedKeyParams DEFAULT_INSTANCE;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile MessageParser PARSER;
    /**
     * Bit 1 records that params_ has been set; only setParams changes it.
     */
    private int bitField0_;
    private KeyParams params_;
    private int version_;

    static {
        VersionedKeyParams instance = new VersionedKeyParams();
        DEFAULT_INSTANCE = instance;
        com.google.crypto.tink.shaded.protobuf.e.v(VersionedKeyParams.class, instance);
    }

    public static VersionedKeyParams parseFrom(ByteData data, ExtensionLookup registry) throws InvalidProtocolBufferException {
        return (VersionedKeyParams) com.google.crypto.tink.shaded.protobuf.e.s(DEFAULT_INSTANCE, data, registry);
    }

    public static ProtobufMessage newBuilder() {
        return (ProtobufMessage) DEFAULT_INSTANCE.h();
    }

    /**
     * An unset params field reads as KeyParams.getDefaultInstance(), never null.
     */
    public final KeyParams getParams() {
        KeyParams params = this.params_;
        return params == null ? KeyParams.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }

    /**
     * Once set, the presence bit stays set, since nothing shown here clears it.
     */
    public final void setParams(KeyParams params) {
        this.params_ = params;
        this.bitField0_ |= 1;
    }

    @Override // com.google.crypto.tink.shaded.protobuf.e
    public final Object i(int i) {
        // MethodKinds.ordinalOf picks the case. Case 0 returns byte 1, and case 2 lists the field
        // names in the order bitField0_, version_, params_. Case 3 makes an empty message, and
        // case 4 makes a ProtobufMessage over the default. Case 5 returns the default, and case 6
        // returns the shared parser.
        switch (MethodKinds.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "params_"});
            case 3:
                return new VersionedKeyParams();
            case 4:
                return new ProtobufMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is volatile and is re-read under the class lock,
                // so only one DefaultParser is ever stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
