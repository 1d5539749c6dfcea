package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Type adapter that reads and writes numbers as long values; JSON null maps to null.
 */
public class LongTypeAdapter extends JsonValueAdapter {

    @Override
    public final Object read(JsonTokenReader in) {
        if (in.peek() != 9) { // 9 is the null token
            try {
                // Number format errors are rethrown as JsonSyntaxException.
                return in.nextLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        in.nextNull();
        return null;
    }

    @Override
    public final void write(JsonTokenWriter out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
        } else {
            // Any Number is narrowed with longValue, so 2.9 is written as 2.
            out.value(number.longValue());
        }
    }
}
