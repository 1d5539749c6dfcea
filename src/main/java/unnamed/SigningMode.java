/*
 * Three signing modes whose declaration order sets their ordinals: DEFAULT 0, SIGNED 1, FIXED 2.
 */
package unnamed;

public enum SigningMode {
   DEFAULT,
   SIGNED,
   FIXED;


   SigningMode() {}
}
