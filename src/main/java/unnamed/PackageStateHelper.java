/*
 * Enables or disables an app component, but only when its current state, read through the supplied
 * MethodInvoker, differs from the wanted one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class PackageStateHelper {
    public static final HashMap cache = new HashMap<>();
    public static final String TAG = AppLogger.tagWithPrefix("PackageManagerHelper");

    public static final void setComponentEnabled(PackageManager packageManager, ComponentName componentName, boolean z, MethodInvoker method) {
        try {
            if (z != ((Boolean) method.invoke(packageManager, componentName)).booleanValue()) {
                // State 1 enables and 2 disables; flag 1 asks the system not to kill the app.
                packageManager.setComponentEnabledSetting(componentName, z ? 1 : 2, 1);
                AppLogger logger = AppLogger.get();
                componentName.getClassName();
                logger.getClass();
            }
        } catch (Exception e) {
            AppLogger logger = AppLogger.get();
            componentName.getClassName();
            logger.getClass();
        }
    }
}
