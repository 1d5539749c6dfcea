/*
 * Serializes Double values to and from JSON text and refuses NaN and infinities in both
 * directions. The test !(abs <= MAX_VALUE) also catches NaN, because every comparison with NaN is
 * false.
 */
package unnamed;

public final class DoubleAdapter implements ValueSerializer {
    public static final DoubleAdapter INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    static {
        INSTANCE = new DoubleAdapter();
        descriptor = new PrimitiveDescriptor("kotlin.Double", ValueKind.DOUBLE);
    }

    @Override // unnamed.ValueSerializer
    public final void write(JsonValueEncoder encoder, Object receiver) {
        double value = ((Number) receiver).doubleValue();
        JsonComposer composer = (JsonComposer) encoder.composer;
        // In quoted mode the text goes through writeQuoted; otherwise it is appended raw to the
        // output buffer.
        if (encoder.quoted) {
            encoder.writeQuoted(String.valueOf(value));
        } else {
            ((OutputBuffer) composer.output).append(String.valueOf(value));
        }
        // NaN and infinite values are rejected after being written
        if (!(Math.abs(value) <= Double.MAX_VALUE)) {
            // The error carries the output written so far, which already ends with the offending
            // text such as NaN or Infinity.
            throw JsonErrors.invalidFloatingPointEncoded(value, ((OutputBuffer) composer.output).toString());
        }
    }

    @Override // unnamed.ValueSerializer
    public final Object read(JsonValueDecoder decoder) {
        JsonReader reader = (JsonReader) decoder.reader;
        // consumeValue supplies the raw token text; input such as "abc" makes parseDouble throw
        // and is reported with that input in the message.
        String input = reader.consumeValue();
        double parseDouble;
        try {
            parseDouble = Double.parseDouble(input);
        } catch (IllegalArgumentException e) {
            JsonReader.fail(reader, HashUtils.concat('\'', "Failed to parse type 'double' for input '", input), 0, 6);
            throw null;
        }
        // Text such as "Infinity" or "1e400" parses without error to infinity and is rejected
        // here.
        if (!(Math.abs(parseDouble) <= Double.MAX_VALUE)) {
            JsonErrors.invalidFloatingPointDecoded(reader, parseDouble);
            throw null;
        }
        return Double.valueOf(parseDouble);
    }

    @Override // unnamed.ValueSerializer
    public final DescriptorHolder getDescriptor() {
        return descriptor;
    }
}
