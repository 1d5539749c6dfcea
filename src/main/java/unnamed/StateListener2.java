/*
 * Combines StateListener and ZeroArgFunction into one type with no added members.
 */
package unnamed;

public interface StateListener2 extends StateListener, ZeroArgFunction {
}
