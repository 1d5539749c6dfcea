/*
 * Adds UNSET, a zero flag, to BaseFlags; set in a static block, so it is not a compile-time
 * constant.
 */
package unnamed;

public abstract class DefaultFlags extends BaseFlags {
   public static final int UNSET;

   static {
      UNSET = 0;
   }
}
