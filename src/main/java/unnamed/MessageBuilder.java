/*
 * Builds a protobuf message copy-on-write, keeping an immutable default instance and a working
 * instance that starts as a new instance obtained from it. buildPartial freezes the working
 * instance in place through its schema and returns it. makeMutable swaps in a mutable copy, merged
 * from the frozen instance, before further edits. build adds an initialization check, and clone
 * shares the frozen instance with a new builder.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.UninitializedMessageException;

public abstract class MessageBuilder implements Cloneable {
    public final androidx.datastore.preferences.protobuf.e defaultInstance;
    public androidx.datastore.preferences.protobuf.e instance;

    public MessageBuilder(androidx.datastore.preferences.protobuf.e defaultInstance) {
        this.defaultInstance = defaultInstance;
        // g() returning true marks a mutable instance, which the default must not be.
        if (defaultInstance.g()) {
            ErrorUtils.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.i();
    }

    public final androidx.datastore.preferences.protobuf.e build() {
        androidx.datastore.preferences.protobuf.e buildPartial = buildPartial();
        buildPartial.getClass();
        // A message that fails the initialization check is rejected with
        // UninitializedMessageException, whereas buildPartial returns it anyway.
        if (androidx.datastore.preferences.protobuf.e.f(buildPartial, true)) {
            return buildPartial;
        }
        throw new UninitializedMessageException();
    }

    public final androidx.datastore.preferences.protobuf.e buildPartial() {
        // An already frozen instance is returned as it is, so repeated calls do not freeze it
        // twice.
        if (!this.instance.g()) {
            return this.instance;
        }
        androidx.datastore.preferences.protobuf.e current = this.instance;
        current.getClass();
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.getClass();
        registry.schemaFor(current.getClass()).makeImmutable(current);
        current.h();
        return this.instance;
    }

    public final void makeMutable() {
        // A copy is made only when the instance is frozen; a mutable instance stays in place.
        if (!this.instance.g()) {
            androidx.datastore.preferences.protobuf.e mutable = this.defaultInstance.i();
            SchemaRegistry registry = SchemaRegistry.INSTANCE;
            androidx.datastore.preferences.protobuf.e current = this.instance;
            registry.getClass();
            registry.schemaFor(mutable.getClass()).mergeFrom(mutable, current);
            this.instance = mutable;
        }
    }

    @Override // java.lang.Object
    public final Object clone() {
        MessageBuilder messageBuilder = (MessageBuilder) this.defaultInstance.c(5);
        androidx.datastore.preferences.protobuf.e buildPartial = buildPartial();
        // The clone and this builder now share one frozen instance, and makeMutable gives either
        // builder its own copy.
        messageBuilder.instance = buildPartial;
        return messageBuilder;
    }
}
