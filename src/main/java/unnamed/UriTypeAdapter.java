/*
 * Converts java.net.URI values to and from JSON strings. Reading turns a JSON null or the literal
 * string "null" into null and wraps syntax errors in JsonIOException. Writing emits the URI's
 * ASCII form, or null.
 */
package unnamed;

import com.google.gson.JsonIOException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriTypeAdapter extends JsonTypeAdapter {
    @Override // unnamed.JsonTypeAdapter
    public final Object read(JsonInput reader) {
        // token 9 marks a JSON null
        if (reader.peekToken() == 9) {
            reader.consumeNull();
            return null;
        }
        try {
            String text = reader.readString();
            // The text "null" also yields null, so a string field holding that word never becomes
            // a URI.
            if (text.equals("null")) {
                return null;
            }
            return new URI(text);
        } catch (URISyntaxException e) {
            // A malformed string is rethrown as an unchecked JsonIOException with the syntax error
            // as its cause.
            throw new JsonIOException(e);
        }
    }

    @Override // unnamed.JsonTypeAdapter
    public final void write(JsonOutput writer, Object obj) throws IOException {
        URI uri = (URI) obj;
        // toASCIIString percent-encodes non-ASCII characters, so the written text can differ from
        // the text that was read; a null URI is passed to writeString as null.
        writer.writeString(uri == null ? null : uri.toASCIIString());
    }
}
