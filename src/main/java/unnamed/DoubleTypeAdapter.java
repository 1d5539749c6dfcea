/*
 * Reads a JSON value, giving null when the peeked token is code 9, and writes any Number as a
 * double or as a JSON null.
 */
package unnamed;

import java.io.IOException;

public class DoubleTypeAdapter extends JsonTypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) {
        // For any token other than code 9 the value is read as is; for code 9 it is skipped so the
        // reader still advances past it, and null is returned.
        if (jsonReader.peek() != 9) {
            return jsonReader.readValue();
        }
        jsonReader.skipValue();
        return null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(number.doubleValue());
        }
    }
}
