/*
 * Builds an int table sized by Enums.values(3) and sets slot one to one.
 */
package unnamed;

public abstract class ArrayIndexMap {

  public static final int[] INDEXES;

  static {
    int[] n = new int[Enums.values(3).length];
    try {
      n[1] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    INDEXES = n;
  }
}
