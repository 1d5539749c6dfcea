/*
 * Node in a linked chain that exposes a key, a level and its successor.
 */
package unnamed;

public interface KeyedNode {
    Object getKey();

    int getLevel();

    KeyedNode next();
}
