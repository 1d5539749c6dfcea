/*
 * Gives no-op defaults: each event method returns UnitResult.INSTANCE without using its arguments,
 * and reset does nothing, so implementers override only what they need.
 */
package unnamed;

public interface DefaultDataHandler {
   default Object onEvent(Continuation2 continuation) {
      return UnitResult.INSTANCE;
   }

   default Object onFlaggedEvent(boolean flag, Continuation2 continuation) {
      return UnitResult.INSTANCE;
   }

   default Object onFlagEvent(boolean flag, Continuation2 continuation) {
      return UnitResult.INSTANCE;
   }

   default void reset() {
   }
}
