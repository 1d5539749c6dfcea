/*
 * Reads the end icon and password toggle drawable ids from the layout attributes once, at
 * construction, and starts with an empty view cache.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.SparseArray;

public final class TextInputEndIconHelper {

    public final EndIconHost host;
    public final int endIconResId;
    public final int passwordToggleResId;

    public final SparseArray cachedViews = new SparseArray<>();

    public TextInputEndIconHelper(EndIconHost host, AttributeReader reader) {
        this.host = host;
        TypedArray attributes = (TypedArray) reader.typedArray;
        // getResourceId returns 0 when the attribute is not set, so 0 means no drawable was given.
        this.endIconResId = attributes.getResourceId(MaterialStyleable.TextInputLayout_endIconDrawable, 0);
        this.passwordToggleResId = attributes.getResourceId(MaterialStyleable.TextInputLayout_passwordToggleDrawable, 0);
    }

}
