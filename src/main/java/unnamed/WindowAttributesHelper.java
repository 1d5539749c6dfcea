/*
 * Applies LayoutParamsHelper.applyFlag with the value 1 to the window's current layout attributes.
 */
package unnamed;

import android.view.Window;

public class WindowAttributesHelper extends WindowAttributesBase {
    @Override
    public void applyAttributes(final Window window) {
        LayoutParamsHelper.applyFlag(window.getAttributes(), 1);
    }
}
