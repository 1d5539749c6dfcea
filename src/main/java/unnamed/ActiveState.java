/*
 * Singleton lifecycle state that prints as "Active"; share INSTANCE instead of creating new ones.
 */
package unnamed;

public final class ActiveState implements LifecycleState {
   public static final ActiveState INSTANCE = new ActiveState();

   @Override
   public final String toString() {
      return "Active";
   }
}
