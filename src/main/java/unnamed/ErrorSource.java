/*
 * Exposes the `Throwable` that an implementer holds as its error.
 */
package unnamed;

public interface ErrorSource {
    Throwable getError();
}
