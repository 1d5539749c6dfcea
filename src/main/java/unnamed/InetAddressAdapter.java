/*
 * Converts InetAddress values to and from JSON strings. Writing emits the textual host address, or
 * a JSON null for null, and reading turns a null token back into null.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Custom adapter for InetAddress
 */
public class InetAddressAdapter extends JsonTypeAdapter {
  @Override
  public final void write(JsonTokenWriter out, Object value) throws IOException {
    InetAddress address = (InetAddress) value;
    out.value(address == null ? null : address.getHostAddress());
  }

  @Override
  public final Object read(JsonTokenReader in) throws UnknownHostException {
    // 9 kennzeichnet ein null-Token
    if (in.peekToken() == 9) {
      in.nextNull();
      return null;
    }
    // getByName takes a literal IP address without a lookup but resolves a host name, throwing
    // UnknownHostException if that fails.
    return InetAddress.getByName(in.nextString());
  }
}
