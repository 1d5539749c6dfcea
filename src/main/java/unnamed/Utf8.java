/*
 * Computes how many bytes a Java string takes in UTF-8 without encoding it, and picks a
 * DeviceUtils processor once at class load.
 */
package unnamed;

public abstract class Utf8 {
    public static final DeviceUtils processor;

    public static int encodedLength(String sequence) {
        int utf16Length = sequence.length();

        int i;
        for (i = 0; i < utf16Length && sequence.charAt(i) < 128; ++i) {
        }

        int utf8Length = utf16Length;
        while (i < utf16Length) {
            char c = sequence.charAt(i);
            if (c < 2048) {
                // (127 - c) >>> 31 is 1 exactly when c exceeds 127. So 'é' (233) adds one byte to
                // its UTF-16 count, and ASCII adds none.
                utf8Length += 127 - c >>> 31;
                ++i;
                continue;
            }
            int length = sequence.length();
            int extra = 0;
            for (; i < length; ++i) {
                char ch = sequence.charAt(i);
                if (ch < 2048) {
                    extra += 127 - ch >>> 31;
                } else {
                    extra += 2;
                    // This is the surrogate range. For an unpaired surrogate, codePointAt returns
                    // the char itself, below 65536, which throws. A valid pair adds 2 and skips
                    // its low half, making 4 bytes in all.
                    if (55296 <= ch && ch <= 57343) {
                        int cp = Character.codePointAt(sequence, i);
                        if (cp < 65536) {
                            throw new UnpairedSurrogateException2(i, length);
                        }

                        ++i;
                    }
                }
            }
            utf8Length += extra;
            break;
        }

        if (utf8Length >= utf16Length) {
            return utf8Length;
        }
        // The int sum wrapped around; report the real length
        Utf8Errors.lengthOverflow(utf8Length + 4294967296L);
        return 0;
    }

    static {
        // DeviceUtils(1) is chosen only off Android, and only when both unsafe array and buffer
        // operations are available.
        DeviceUtils unsafeProcessor = !UnsafeSupport.arrayOperations || !UnsafeSupport.bufferOperations || Platform.isAndroid() ? new DeviceUtils(0) : new DeviceUtils(1);
        processor = unsafeProcessor;
    }
}
