/*
 * A subtype of BaseCallback that adds no methods of its own.
 */
package unnamed;

public interface ConnectionListener extends BaseCallback {
}
