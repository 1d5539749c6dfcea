/*
 * Implements ResultCallback with no members or state of its own.
 */
package unnamed;

public final class NoOpCallback implements ResultCallback {
}
