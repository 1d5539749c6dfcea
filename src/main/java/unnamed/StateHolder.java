/*
 * Holds a BooleanCheck source together with an enabled flag and a cached ConfigSerializer.
 */
package unnamed;

public final class StateHolder {
    public final BooleanCheck source;
    /**
     * Starts false and is changed only by callers.
     */
    public boolean enabled;
    public ConfigSerializer cachedValue;

    public StateHolder(BooleanCheck source) {
        this.source = source;
        cachedValue = null;
    }
}
