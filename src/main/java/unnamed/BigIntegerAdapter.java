/*
 * Converts between JSON and BigInteger. read turns a JSON null into null, and otherwise reads the
 * token as a string, checks it with NumberValidator and builds a BigInteger from it. write passes
 * the value straight to the writer.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerAdapter extends JsonTypeAdapter {
    @Override
    public final Object read(JsonTokenReader reader) {
        // Token code 9 is handled as JSON null, and nextNull consumes it so the reader moves past
        // it.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String value = reader.nextString();
        try {
            NumberValidator.validate(value);
            return new BigInteger(value);
        } catch (NumberFormatException e) {
            StringBuilder sr = StringUtils.newBuilder("Failed parsing '", value, "' as BigInteger; at path ");
            sr.append(reader.getPath(true));
            throw new JsonSyntaxException(sr.toString(), e);
        }
    }

    @Override
    public final void write(JsonTokenWriter writer, Object bigInteger) throws IOException {
        writer.value((BigInteger) bigInteger);
    }
}
