/*
 * Converts UUIDs to and from JSON strings. A JSON null is read as a null UUID, and a null UUID is
 * written as a null value.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.UUID;

public class UuidTypeAdapter extends JsonTypeAdapter {
   @Override
   public final Object read(JsonTokenReader reader) {
      // Token kind 9 is a JSON null.
      if (reader.peekToken() == 9) {
         reader.nextNull();
         return null;
      } else {
         // Any non-null token is read as a string, whatever its JSON type.
         String text = reader.nextString();

         try {
            UUID uuid = UUID.fromString(text);
            return uuid;
         } catch (IllegalArgumentException e) {
            // Text that UUID.fromString rejects becomes a JsonSyntaxException naming the text and
            // the reader's path, with the original exception as its cause.
            throw new JsonSyntaxException(StringConcat.builderOf("Failed parsing '", text, "' as UUID; at path ").append(reader.getPath(true)).toString(), e);
         }
      }
   }

   @Override
   public final void write(JsonTokenWriter writer, Object value) throws IOException {
      UUID uuid = (UUID)value;
      String text;
      // A null value is passed to writer.value as a null string rather than skipped.
      if (uuid == null) {
         text = null;
      } else {
         text = uuid.toString();
      }

      writer.value(text);
   }
}
