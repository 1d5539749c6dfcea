/*
 * Thrown for a lone UTF-16 surrogate, with a message such as "Unpaired surrogate at index 3 of
 * 10".
 */
package unnamed;

public final class UnpairedSurrogateException2 extends IllegalArgumentException {
   public UnpairedSurrogateException2(int index, int length) {
      super("Unpaired surrogate at index " + index + " of " + length);
   }
}
