/*
 * Hooks a new LifecycleTracker.Callbacks instance into the given activity's lifecycle events.
 */
package unnamed;

import android.app.Activity;

public final class ActivityCallbacks {
   public static void registerLifecycleCallbacks(Activity activity) {
      activity.registerActivityLifecycleCallbacks(new LifecycleTracker.Callbacks());
   }
}
