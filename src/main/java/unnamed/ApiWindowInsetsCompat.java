/*
 * Answers both insets queries by converting the compat type mask with InsetsTypeMapper, querying
 * the wrapped platform insets and wrapping the result in FloatRange. clearViewInsets does nothing.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ApiWindowInsetsCompat extends PlatformInsetsImpl {
    /**
     * Shared constant built from a null compat argument and the platform's consumed-insets value.
     */
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.toWindowInsetsCompat(null, WindowInsetsConstants.consumed());

    public ApiWindowInsetsCompat(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public FloatRange getInsets(int type) {
        int key = InsetsTypeMapper.toPlatformType(type);
        return FloatRange.of(platformInsets.getInsets(key));
    }

    @Override
    public FloatRange getInsetsIgnoringVisibility(int type) {
        int key = InsetsTypeMapper.toPlatformType(type);
        return FloatRange.of(platformInsets.getInsetsIgnoringVisibility(key));
    }

    @Override
    public void clearViewInsets(View view) {
    }
}
