package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Applies a font resource to a group of text views; missing views are skipped.
 */
public final class FontUtils {
    public static void applyFont(Context context, int fontRes, TextView[] views) {
        Typeface typeface = ResourcesCompat.getFont(context, fontRes);
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
