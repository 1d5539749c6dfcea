/*
 * Static wrappers forwarding to View's inset dispatch and state-description methods; the
 * state-description calls need API level 30 or higher.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {
   public static WindowInsets applyWindowInsets(View view, WindowInsets insets) {
      return view.dispatchApplyWindowInsets(insets);
   }

   public static CharSequence getStateDescription(View view) {
      return view.getStateDescription();
   }

   public static void setStateDescription(View view, CharSequence description) {
      view.setStateDescription(description);
   }
}
