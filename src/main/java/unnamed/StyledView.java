/*
 * Carries corner, stroke, fill and selection fields on top of BaseStyledView; the constructor only
 * forwards all four arguments to the base class.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public final class StyledView extends BaseStyledView {
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int fillColor;
    public boolean selected;

    public StyledView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
