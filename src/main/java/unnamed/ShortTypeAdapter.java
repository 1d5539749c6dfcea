/*
 * Adapter that converts JSON numbers to and from Short, passing null through in both directions.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

public class ShortTypeAdapter extends JsonTypeAdapter {

  @Override
  public final Object read(JsonTokenReader in) {
    // 9 is the null token
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    int intResult;
    try {
      intResult = in.nextInt();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
    // Accepts -32768 to 65535, so values above 32767 wrap when cast (65535 becomes -1); anything
    // outside that range throws with the JSON path in the message.
    if (intResult > 65535 || intResult < -32768) {
      throw new JsonSyntaxException(
          StringBuilders.surround(intResult, "Lossy conversion from ", " to short; at path ")
              .append(in.getPath(true))
              .toString());
    }
    short shortResult = (short) intResult;
    return shortResult;
  }

  @Override
  public final void write(JsonTokenWriter out, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      out.nullValue();
      return;
    }
    out.value(number.shortValue());
  }
}
