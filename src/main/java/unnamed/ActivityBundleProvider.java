/*
 * Returns a Bundle from one of four kinds of owner, chosen by the kind code given with it. Kind 0
 * delegates to a ComponentActivity. Kind 1 sends ON_STOP to a FragmentActivity's handler and
 * returns an empty Bundle. Kind 2 saves all FragmentManagerBase state, and any other kind saves a
 * StateRegistry.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

public final class ActivityBundleProvider implements BundleProvider {
   public final int kind;
   public final Object owner;

   public ActivityBundleProvider(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Bundle getBundle() {
      int kind = this.kind;
      Object owner = this.owner;
      // The owner is cast to the type that matches kind, so a mismatched owner and kind throws
      // ClassCastException.
      switch (kind) {
         case 0:
            return ComponentActivity.b((ComponentActivity)owner);
         case 1:
            FragmentActivity activity = (FragmentActivity)owner;
            int marker = FragmentActivity.g;

            // The empty loop repeats the static check until it returns false, and only then is
            // ON_STOP sent.
            while (FragmentActivity.h(activity.g())) {
            }

            activity.c.handleEvent(LifecycleEvent.ON_STOP);
            return new Bundle();
         case 2:
            return ((FragmentManagerBase)owner).saveAllState();
         default:
            return StateRegistry.saveState((StateRegistry)owner);
      }
   }
}
