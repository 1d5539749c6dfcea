/*
 * Caches one ProtoSchema per protobuf message class and builds it on the first request.
 * schemaFor() returns a cached schema when there is one. Otherwise it checks that the class is a
 * GeneratedMessageLite or assignable to v1.a, gets its message info from the factory's
 * MessageInfoSource, and chooses a schema by runtime (lite or full), MessageSet format and syntax.
 * Concurrent callers may build a schema twice, but putIfAbsent makes every caller get the first
 * one stored.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.e1;
import com.google.protobuf.l1;
import com.google.protobuf.m1;
import com.google.protobuf.v1;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public final ConcurrentHashMap<Class<?>, ProtoSchema> schemas;
    public final MultiRoleHandler factory;
    public static final SchemaRegistry instance = new SchemaRegistry();

    public SchemaRegistry() {
        this.schemas = new ConcurrentHashMap<>();
        this.factory = new MultiRoleHandler(2);
    }

    public final ProtoSchema schemaFor(Class<?> messageType) {
        Internal.checkNotNull(messageType, "messageType");
        ProtoSchema schema = this.schemas.get(messageType);
        if (schema != null) {
            return schema;
        } else {
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class<?> generatedMessageClass = v1.a;
                // If v1.a is null this check is skipped, so a class that is not lite is still
                // accepted.
                if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                    Checks.illegalArgument("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                    return null;
                }
            }
            ProtoMessageInfo messageInfo = ((MessageInfoSource) this.factory.target).infoFor(messageType);
            ProtoSchema nextSchema;
            // MessageSet-format messages get an m1 schema over the default instance, with lite or
            // full extension handling chosen by runtime.
            if (messageInfo.isMessageSetFormat()) {
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    nextSchema = new m1(v1.c, ExtensionHandlers.lite, messageInfo.defaultInstance());
                } else {
                    ExtensionHandler fullExtensions = ExtensionHandlers.full;
                    // A null full extension handler is reported as the full runtime not being
                    // loaded.
                    if (fullExtensions == null) {
                        Checks.illegalState("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    nextSchema = new m1(v1.b, fullExtensions, messageInfo.defaultInstance());
                }
            } else if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                // PROTO3 messages get null in place of an extension handler. Every other syntax
                // needs the full handler, which must be present.
                switch (messageInfo.getSyntax()) {
                    case PROTO3:
                        nextSchema = l1.B(messageInfo, InstanceFactories.full, e1.a, v1.b, null, MapHandlers.full);
                        break;
                    default:
                        ExtensionHandler fullExtensions = ExtensionHandlers.full;
                        if (fullExtensions == null) {
                            Checks.illegalState("Protobuf runtime is not correctly loaded.");
                            return null;
                        }
                        nextSchema = l1.B(messageInfo, InstanceFactories.full, e1.a, v1.b, fullExtensions, MapHandlers.full);
                        break;
                }
            } else {
                // The lite runtime uses the same split, but its extension handler is not
                // null-checked.
                switch (messageInfo.getSyntax()) {
                    case PROTO3:
                        nextSchema = l1.B(messageInfo, InstanceFactories.lite, e1.b, v1.c, null, MapHandlers.lite);
                        break;
                    default:
                        nextSchema = l1.B(messageInfo, InstanceFactories.lite, e1.b, v1.c, ExtensionHandlers.lite, MapHandlers.lite);
                        break;
                }
            }

            Internal.checkNotNull(messageType, "messageType");
            Internal.checkNotNull(nextSchema, "schema");
            // If another thread stored a schema first, that one is returned and this one is
            // dropped.
            ProtoSchema previous = (ProtoSchema) this.schemas.putIfAbsent(messageType, nextSchema);
            return previous != null ? previous : nextSchema;
        }
    }
}
