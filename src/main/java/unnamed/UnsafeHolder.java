/*
 * Computes, once at class load, the FileOutputStream class and the Unsafe offset of its "channel"
 * field. The offset stays -1 when the class is missing, UnsafeAccess is unavailable or the field
 * lookup throws.
 */
package unnamed;

import java.lang.reflect.Field;

public abstract class UnsafeHolder {
    public static final ThreadLocal threadLocalHolder = new ThreadLocal();
    public static final Class fileOutputStreamClass;
    public static final long channelFieldOffset;

    static {
        Class<?> channelFieldOffset0 = null;
        try {
            channelFieldOffset0 = Class.forName("java.io.FileOutputStream");
        } catch (ClassNotFoundException e) {
        }
        // A null here skips the offset lookup below.
        fileOutputStreamClass = channelFieldOffset0;

        long offset = -1;
        if (channelFieldOffset0 != null) {
            // Offset of the "channel" field, or -1 when it cannot be read.
            try {
                if (UnsafeAccess.available) {
                    Field channel = channelFieldOffset0.getDeclaredField("channel");
                    offset = UnsafeAccess.accessor.unsafe.objectFieldOffset(channel);
                }
            } catch (Throwable ignore) {
            }
        }
        channelFieldOffset = offset;
    }
}
