/*
 * Swipe edge choices: none, start, end, or both edges.
 */
package unnamed;

public enum SwipeEdge {
    NONE /* 0 */,
    START /* 1 */,
    END /* 2 */,
    BOTH /* 3 */;
}
