/*
 * Enum of four start modes; ordinals follow declaration order.
 */
package unnamed;

public enum StartMode {
    DEFAULT, LAZY, ATOMIC, UNDISPATCHED
}
