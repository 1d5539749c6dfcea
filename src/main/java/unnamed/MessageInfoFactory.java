/*
 * Supplies protobuf message metadata for generated lite message classes. The shared INSTANCE uses
 * kind 0, the only kind that supports anything. For kind 0, isSupported and messageInfoFor accept
 * only subclasses of GeneratedMessageLite. Any other kind reports nothing as supported and throws
 * if asked for message info.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory(0);
    public final int kind;

    public MessageInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Class clazz) {
        switch (kind) {
            case 0:
                return GeneratedMessageLite.class.isAssignableFrom(clazz);

            default:
                return false;

        }
    }

    @Override
    public ProtoMessageSource messageInfoFor(Class clazz) {
        switch (kind) {
            case 0: {
                if (!GeneratedMessageLite.class.isAssignableFrom(clazz)) {
                    // An unsupported class is reported through Failures.report and gets null back,
                    // not an exception from this method.
                    Failures.report("Unsupported message type: " + clazz.getName());
                    return null;
                }

                try {
                    // Message info comes from the class's default instance. Any exception during
                    // the lookup or the build is logged with the class name, and the method
                    // returns null.
                    var converter = GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class));
                    return (ProtoMessageSource) converter.buildMessageInfo();
                } catch (Exception e) {
                    Logger2.report("Unable to get message info for " + clazz.getName(), e);
                    return null;
                }
            }
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }
}
