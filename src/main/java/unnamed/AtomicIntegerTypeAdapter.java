/*
 * Maps a JSON number to a new AtomicInteger on read, and writes the counter's current value on
 * write.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerTypeAdapter extends JsonValueAdapter {

    @Override
    public final Object read(JsonTokenReader in) {
        try {
            return new AtomicInteger(in.nextInt());
        } catch (NumberFormatException e) {
            // A token that is not a valid int is rethrown as Gson's syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final void write(JsonTokenWriter out, Object obj) throws IOException {
        out.value(((AtomicInteger) obj).get());
    }
}
