/*
 * Feeds a widget list with one page of a combined sequence: the stored game packages, then an "add
 * game" row, then a "refresh" row. onCreate and onDataSetChanged rebuild an immutable PageState
 * from GameRepository. That snapshot sits in a volatile field, so getCount and getViewAt each read
 * one consistent copy. getViewAt turns a page-relative position into a global index and draws game
 * rows from a static label-and-icon cache. It returns a hidden row for anything out of range or no
 * longer installed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.widget.WidgetRefreshActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Supplies one page of game entries, followed by "add game" and "refresh" items, to a widget list.
 */
public final class GameWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Shared by every factory instance, like the cache it guards, so the look-up-then-load step in
     * getViewAt is atomic across threads and the same icon is not drawn twice at once.
     */
    public static final Object LOCK = new Object();
    /**
     * Keys combine package, screen density and locale tag, so a density or language change gets a
     * fresh entry. The cache keeps at most 64 entries.
     */
    public static final LruCache<String, CachedGameEntry> iconCache = new LruCache<>(64);

    public final Context context;
    public final int appWidgetId;
    public final int initialPage;
    public final int pageSize;
    public final PackageManager packageManager;

    /**
     * The empty starting state (page size 4, page 0) means calls made before onCreate see only the
     * two fixed rows: total 2, start 0, count min(4, 2) = 2.
     */
    public volatile PageState state = new PageState(Collections.emptyList(), 4, 0);

    /**
     * A negative initialPage is clamped to 0, and a pageSize below 4 is raised to 4. Only the
     * application context is kept.
     */
    public GameWidgetFactory(final Context context, final int appWidgetId, final int initialPage, final int pageSize) {
        this.context = context.getApplicationContext();
        this.appWidgetId = appWidgetId;
        this.initialPage = Math.max(0, initialPage);
        this.pageSize = Math.max(4, pageSize);
        this.packageManager = this.context.getPackageManager();
    }

    @Override
    public final int getCount() {
        // Example: 10 packages give 12 items. With page size 5, page 2 starts at 10, leaving 2
        // rows. Page 3 would start at 15, so remaining is -3 and the count is 0.
        final PageState current = state;
        final int total = ((List<?>) current.packages).size() + 2;
        final int start = current.pageIndex * current.pageSize;
        final int remaining = total - start;
        if (remaining <= 0) return 0;
        return Math.min(current.pageSize, remaining);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public final RemoteViews getViewAt(final int position) {
        final PageState current = state;
        final int total = ((List<?>) current.packages).size() + 2;
        final int start = current.pageIndex * current.pageSize;
        final int remaining = total - start;
        // Recomputes the same count as getCount from the same snapshot. A position beyond that
        // count therefore yields a hidden row instead of an index error.
        final int visibleCount = remaining <= 0 ? 0 : Math.min(current.pageSize, remaining);
        if (position < 0 || position >= visibleCount) {
            return createHiddenView();
        }

        // Indexes below the package count are games, the index equal to it is "add game", and the
        // next one is "refresh".
        final int globalIndex = start + position;
        if (globalIndex >= 0 && globalIndex < ((List<?>) current.packages).size()) {
            final String packageName = (String) ((List<?>) current.packages).get(globalIndex);
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_game_item);
            views.setViewVisibility(R.id.widget_game_root, View.VISIBLE);

            final String cacheKey = packageName
                + "|" + context.getResources().getDisplayMetrics().densityDpi
                + "|" + Locale.getDefault().toLanguageTag();

            final CachedGameEntry cachedEntry;
            // PackageManager lookups and icon drawing run while the lock is held, so cache misses
            // are loaded one at a time.
            synchronized (LOCK) {
                CachedGameEntry existing = iconCache.get(cacheKey);
                if (existing == null) {
                    try {
                        final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                        final CharSequence label = packageManager.getApplicationLabel(appInfo);
                        final Drawable drawable = packageManager.getApplicationIcon(appInfo);
                        // 52 dp converted to pixels. For example, density 2.0 gives a 104 px
                        // square bitmap, and the drawable is scaled to fill it.
                        final int sizePx = Math.round(52 * context.getResources().getDisplayMetrics().density);
                        final Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, sizePx, sizePx);
                        drawable.draw(canvas);
                        existing = new CachedGameEntry(label == null ? "" : label.toString(), bitmap);
                        iconCache.put(cacheKey, existing);
                    } catch (final PackageManager.NameNotFoundException exception) {
                        // Nothing is cached for a missing package, so it is looked up again on the
                        // next call while its row stays hidden.
                        existing = null;
                    }
                }
                cachedEntry = existing;
            }

            if (cachedEntry == null) {
                return createHiddenView();
            }

            views.setTextViewText(R.id.widget_game_name, cachedEntry.label);
            views.setImageViewBitmap(R.id.widget_game_icon, cachedEntry.icon);

            // Fill-in extras are merged by the host into the widget's click template; game rows
            // carry the command and the package name.
            final Intent fillInIntent = new Intent();
            fillInIntent.putExtra("widgetCommand", "GAME");
            fillInIntent.putExtra("gamePackage", packageName);
            views.setOnClickFillInIntent(R.id.widget_game_root, fillInIntent);
            return views;
        }

        if (globalIndex == ((List<?>) current.packages).size()) {
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_game_item);
            views.setViewVisibility(R.id.widget_game_root, View.VISIBLE);
            views.setTextViewText(R.id.widget_game_name, context.getString(R.string.add_game));
            views.setImageViewResource(R.id.widget_game_icon, R.drawable.add_game_icon);

            final Intent fillInIntent = new Intent();
            fillInIntent.putExtra("widgetCommand", "ADD_GAME");
            // The add row sends the ADD_GAME command along with a notification type extra.
            fillInIntent.putExtra("notificationType", "ADD_FIRST_GAME");
            views.setOnClickFillInIntent(R.id.widget_game_root, fillInIntent);
            return views;
        }

        if (globalIndex == ((List<?>) current.packages).size() + 1) {
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_game_item);
            views.setViewVisibility(R.id.widget_game_root, View.VISIBLE);
            views.setTextViewText(R.id.widget_game_name, context.getString(R.string.refresh));
            views.setImageViewResource(R.id.widget_game_icon, R.drawable.refresh_24px);

            final Intent fillInIntent = new Intent();
            // An explicit target and the widget id tell the refresh activity which widget to
            // reload.
            fillInIntent.setClass(context, WidgetRefreshActivity.class);
            fillInIntent.setAction("com.eltevel.gamebooster.widget.ACTION_REFRESH");
            fillInIntent.putExtra("appWidgetId", appWidgetId);
            fillInIntent.addFlags(
                        0x40000000
                      | 0x10000000
                      | 0x08000000
                      | 0x00800000
                      | 0x00010000
                      | 0x00004000);
            views.setOnClickFillInIntent(R.id.widget_game_root, fillInIntent);
            return views;
        }

        return createHiddenView();
    }

    @Override
    public final int getViewTypeCount() {
        // Every row, hidden ones included, inflates widget_game_item, so one view type is enough.
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
        // Swaps in a whole new snapshot with a single volatile write, so readers see either the
        // old state or the new one, never a mix.
        state = buildState();
    }

    @Override
    public final void onDataSetChanged() {
        state = buildState();
    }

    @Override
    public final void onDestroy() {
        // Drops the package list by going back to the same empty state used before onCreate.
        state = new PageState(Collections.emptyList(), 4, 0);
    }

    public final PageState buildState() {
        // Copying into a new list and wrapping it as unmodifiable keeps the snapshot fixed while
        // other threads read it.
        final List<String> packages = Collections.unmodifiableList(new ArrayList<>(GameRepository.loadGamePackages(context)));
        final int totalItems = packages.size() + 2;
        final int safePageSize = Math.max(4, pageSize);
        // Ceiling division. Example: 10 packages and page size 5 give 12 items, so (12 + 4) / 5 =
        // 3 pages, and an initialPage of 7 is clamped to 2.
        final int totalPages = Math.max(1, (totalItems + safePageSize - 1) / safePageSize);
        final int safePageIndex = Math.max(0, Math.min(initialPage, totalPages - 1));
        return new PageState(packages, pageSize, safePageIndex);
    }

    /**
     * Uses GONE so an unused slot takes up no space in the list.
     */
    public final RemoteViews createHiddenView() {
        final RemoteViews placeholder = new RemoteViews(context.getPackageName(), R.layout.widget_game_item);
        placeholder.setViewVisibility(R.id.widget_game_root, View.GONE);
        return placeholder;
    }

}
