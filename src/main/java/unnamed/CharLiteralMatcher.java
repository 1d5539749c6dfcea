/*
 * Prints a matcher as CharMatcher.is('…') with its character written as a six-character escape:
 * code 92, then 'u', then four uppercase hex digits of the value 44.
 */
package unnamed;

public final class CharLiteralMatcher extends NamedCharMatcher {
   public final String toString() {
      char[] chars = new char[6];
      chars[0] = 92;
      chars[1] = 'u';
      chars[2] = 0;
      chars[3] = 0;
      chars[4] = 0;
      chars[5] = 0;
      int value = 44;

      // Write the character as four hex digits, lowest digit last
      for(int digit = 0; digit < 4; ++digit) {
         // Trace for 44: 44 & 15 = 12 gives 'C', then 2 gives '2', then 0 and 0, so the digits
         // read "002C".
         chars[5 - digit] = "0123456789ABCDEF".charAt(value & 15);
         value >>= 4;
      }

      return HashUtils.join("CharMatcher.is('", String.copyValueOf(chars), "')");
   }
}
