/*
 * Builds a 22-character URL-safe Base64 string from a random UUID.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class ShortUuidGenerator {

    public static final byte setMask   = Byte.parseByte("", 2);
    public static final byte clearMask = Byte.parseByte("", 2);

    public static String generate() {
        final UUID uuid = UUID.randomUUID();
        final ByteBuffer wrap = ByteBuffer.wrap(new byte[17]);
        wrap.putLong(uuid.getMostSignificantBits());
        wrap.putLong(uuid.getLeastSignificantBits());
        final byte[] array = wrap.array();
        // Keep the original first byte at the end, then mask the first byte
        array[16] = array[0];
        array[0] = (byte) ((array[0] & clearMask) | setMask);
        // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING; 17 bytes encode to 23 characters, so cutting
        // to 22 keeps the 16 UUID bytes and only the top 4 bits of the last byte.
        return new String(Base64.encode(array, 11), Charset.defaultCharset())
                .substring(0, 22);
    }

}
