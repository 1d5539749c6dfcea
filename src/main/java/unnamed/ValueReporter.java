/*
 * Callback that receives a float value for a string key at an int index.
 */
package unnamed;

public interface ValueReporter {
    void report(String key, int index, float value);
}
