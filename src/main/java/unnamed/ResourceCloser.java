/*
 * A single-method contract for closing a Closeable, given an input throwable and a suppressed one.
 */
package unnamed;

import java.io.Closeable;

public interface ResourceCloser {
  void closeSuppressed(Closeable closeable, Throwable input, Throwable inputSuppressed);
}
