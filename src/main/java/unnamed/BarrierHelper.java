/*
 * Holds a barrier's side setting and passes margin and gone-widget options to its BarrierWidget;
 * the stored type becomes a concrete side only when resolveType runs with the layout direction.
 */
package unnamed;

import android.content.Context;

public final class BarrierHelper extends LayoutHelper {
    public int type;
    public BarrierWidget barrier;

    public BarrierHelper(Context context) {
        super(context);
    }

    /**
     * Like the other barrier accessors, this assumes the barrier field is already assigned.
     */
    public boolean getAllowsGoneWidget() {
        return this.barrier.allowsGoneWidget;
    }

    public int getMargin() {
        return this.barrier.margin;
    }

    public int getType() {
        return this.type;
    }

    // Maps start/end (5/6) to left/right (0/1) depending on layout direction.
    @Override
    public final void resolveType(WidgetNode widget, boolean isRtl) {
        // Example: type 5 becomes 1 in RTL and 0 in LTR, type 6 becomes 0 in RTL and 1 in LTR, and
        // any other value passes through unchanged.
        int resolvedType = this.type;
        if (isRtl) {
            if (resolvedType == 5) {
                resolvedType = 1;
            } else if (resolvedType == 6) {
                resolvedType = 0;
            }
        } else if (resolvedType != 5) {
            if (resolvedType == 6) {
                resolvedType = 1;
            }
        } else {
            resolvedType = 0;
        }
        if (widget instanceof BarrierWidget) {
            ((BarrierWidget) widget).barrierType = resolvedType;
        }
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.barrier.allowsGoneWidget = allowsGoneWidget;
    }

    public void setDpMargin(int margin) {
        // Converts dp to pixels, rounding half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        this.barrier.margin = (int) ((((float) margin) * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void setMargin(int margin) {
        this.barrier.margin = margin;
    }

    public void setType(int type) {
        this.type = type;
    }
}
