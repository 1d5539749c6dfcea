package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The launcher widget's page layout for its size: columns is the number of tiles per page (four
 * per row), compact picks the small tiles, paged tells that the tiles need more than one page.
 */
public final class WidgetLayout {
    public final int columns;
    public final boolean compact;
    public final boolean paged;

    public WidgetLayout(int columns, boolean compact, boolean paged) {
        this.columns = columns;
        this.compact = compact;
        this.paged = paged;
    }

    /**
     * From the widget's size options (dp; a portrait widget is minWidth wide and maxHeight high):
     * one row of four tiles per 90 dp of height below the 40 dp title bar, small tiles under
     * 110 dp of height or 250 dp of width. Without options the widget is 4x2 cells.
     */
    public static WidgetLayout layoutFor(Context context, Bundle options, int slots) {
        int width = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        int height = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        if (width <= 0) {
            width = 250;
        }
        if (height <= 0) {
            height = 110;
        }
        int rows = Math.max(1, (height - 40) / 90);
        int columns = 4 * rows;
        return new WidgetLayout(columns, height < 110 || width < 250, slots > columns);
    }
}
