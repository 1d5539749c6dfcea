package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher widget's page state in the "game_widget_pages" preferences: per widget id the
 * shown page, the page size it was stored with and the page count. Writers hold LOCK.
 */
public final class WidgetPageStore {
    public static final Object LOCK = new Object();

    /** The stored page (position) and page size (length, by default defaultSize). */
    public static Segment segmentFor(Context context, int appWidgetId, int defaultSize) {
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences("game_widget_pages", Context.MODE_PRIVATE);
            return new Segment(prefs.getInt("widget_page_" + appWidgetId, 0),
                    prefs.getInt("widget_page_size_" + appWidgetId, defaultSize), 0);
        }
    }

    public static int pageCount(Context context, int appWidgetId) {
        synchronized (LOCK) {
            return context.getSharedPreferences("game_widget_pages", Context.MODE_PRIVATE)
                    .getInt("widget_page_count_" + appWidgetId, 1);
        }
    }
}
