/*
 * Holds one shared map-entry schema that pairs string keys with message values, using
 * ValueMessage's default instance as the default value.
 */
package unnamed;

public abstract class ProtoSchemas {
    public static final MapEntrySchema stringMessageSchema;

    static {
        StringFieldType keyType = ProtoFieldType.STRING;
        MessageFieldType valueType = ProtoFieldType.MESSAGE;
        ValueMessage defaultValue = ValueMessage.getDefaultInstance();
        stringMessageSchema = new MapEntrySchema(keyType, valueType, defaultValue);
    }
}
