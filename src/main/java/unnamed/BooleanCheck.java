/*
 * Declares a single abstract isEnabled flag for subclasses to supply.
 */
package unnamed;

public abstract class BooleanCheck {

    public abstract boolean isEnabled();
}
