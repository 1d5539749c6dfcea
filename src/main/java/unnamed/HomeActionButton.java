/*
 * Adds no behavior to MaterialButton; its two constructors pass straight through, for creation in
 * code and for layout inflation.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A home screen action button (insights, device check).
 */
public class HomeActionButton extends MaterialButton {
    public HomeActionButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so XML attributes reach MaterialButton.
     */
    public HomeActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
