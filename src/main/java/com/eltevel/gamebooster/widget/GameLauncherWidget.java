/*
 * Renders a paged home-screen widget of game shortcuts and routes its clicks. updateWidget builds
 * the whole view tree: one child per page inside the games grid, each page made of rows of four
 * cells, with slots ordered as saved games, then an add-game button, then a refresh button. It
 * also builds pager controls for the group of four page numbers that holds the current page.
 * goToPage clamps a requested page, stores it in the game_widget_pages preferences under
 * WidgetPageStore.LOCK, and sends only a partial update that flips the displayed child. The
 * per-widget page, page size and page count keys written here are removed in onDeleted.
 */
package com.eltevel.gamebooster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.GameList;
import unnamed.GameVisual;
import unnamed.Segment;
import unnamed.WidgetLayout;
import unnamed.WidgetPageStore;
import unnamed.WidgetUpdater;

/**
 * The helpers are static, which lets WidgetRefreshActivity and other callers redraw widgets or
 * change pages without a provider instance; every redraw path goes through updateWidgetSafely or
 * goToPage.
 */
public class GameLauncherWidget extends AppWidgetProvider {
    private static final String TAG = "GameLauncherWidget";
    /**
     * Preferences file holding the per-widget keys widget_page_<id>, widget_page_size_<id> and
     * widget_page_count_<id>; every write to it in this class is wrapped in WidgetPageStore.LOCK.
     */
    private static final String PREFS = "game_widget_pages";

    /**
     * Process-wide cache from package name to GameVisual, filled by updateWidget with putIfAbsent
     * so concurrent builds share one entry per package; this class never removes entries.
     */
    public static final ConcurrentHashMap appVisualCache = new ConcurrentHashMap<>();

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The platform may pass no ids, and then there is nothing to redraw.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        // Options are null here, so updateWidget reads each widget's current options from
        // AppWidgetManager itself.
        for (int appWidgetId : appWidgetIds) {
            updateWidgetSafely(context, appWidgetManager, appWidgetId, null);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The new options are passed through, so the layout is chosen from the sizes just reported
        // rather than reread.
        updateWidgetSafely(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Wraps updateWidget so that a RuntimeException for one widget is logged instead of aborting
     * the loop over the others or the receiver callback.
     */
    public static void updateWidgetSafely(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle options) {
        try {
            updateWidget(context, appWidgetManager, appWidgetId, options);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Widget update failed. appWidgetId=" + appWidgetId, exception);
        }
    }

    /**
     * Redraws every placed instance of this provider, found by its component name, each with its
     * stored options.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, GameLauncherWidget.class));

        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            updateWidgetSafely(context, appWidgetManager, appWidgetId, null);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onDeleted and the other
        // callbacks before the custom actions below are checked.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        // Item clicks carry a widgetCommand extra of REFRESH, GAME or ADD_GAME; a missing command
        // returns, and any other value matches nothing below and is ignored.
        if ("com.eltevel.gamebooster.widget.ACTION_WIDGET_ITEM".equals(action)) {
            String cmd = intent.getStringExtra("widgetCommand");
            if (cmd == null) return;

            if ("REFRESH".equals(cmd)) {
                Context safeContext = context.getApplicationContext();
                SharedPreferences prefs = safeContext.getSharedPreferences(
                        safeContext.getPackageName() + "_preferences",
                        Context.MODE_PRIVATE);
                // Refresh is allowed only when the WELCOME_NEW_KEY_24 flag in the app's default
                // preferences file is true; otherwise the click does nothing.
                boolean canRefresh = prefs.edit() != null
                        && prefs.getBoolean("WELCOME_NEW_KEY_24", false);

                if (canRefresh) {
                    // The loading view goes up on every widget before the refresh starts; a later
                    // updateWidget hides it again when it redraws.
                    setLoadingState(safeContext, true);
                    WidgetUpdater.refresh(safeContext);
                }
                return;
            }

            if ("GAME".equals(cmd) || "ADD_GAME".equals(cmd)) {
                // Clicks without a valid widget id are dropped.
                int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    return;
                }

                Intent gameIntent = new Intent(context, SwitcherActivity.class);
                gameIntent.setAction("com.eltevel.gamebooster.ACTION_WIDGET_GAME");
                gameIntent.setData(Uri.parse("gamebooster://widget/direct-switcher/" + appWidgetId));
                // NEW_TASK is needed to start an activity from a receiver context; SINGLE_TOP with
                // CLEAR_TOP reuses a running SwitcherActivity and hands it the intent through
                // onNewIntent.
                gameIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );

                if ("GAME".equals(cmd)) {
                    String pkg = intent.getStringExtra("gamePackage");
                    // A GAME click with a blank package is dropped instead of opening the
                    // switcher.
                    if (pkg == null || pkg.trim().isEmpty()) return;
                    gameIntent.putExtra("gamePackage", pkg);
                }

                if ("ADD_GAME".equals(cmd)) {
                    gameIntent.putExtra("notificationType", "ADD_FIRST_GAME");
                }

                context.startActivity(gameIntent);
                return;
            }
        }

        // Page broadcasts carry an absolute page index, which goToPage clamps to the stored page
        // count.
        if ("com.eltevel.gamebooster.widget.ACTION_PAGE".equals(action)) {
            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

            // A missing page extra defaults to the first page.
            int page = intent.getIntExtra("widget_page", 0);
            goToPage(context, appWidgetId, page);
        }
    }

    /**
     * Sends each widget a partial update that toggles only the loading view, grid and pager
     * visibility, leaving the rest of the last full RemoteViews untouched.
     */
    public static void setLoadingState(Context context, boolean isLoading) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, GameLauncherWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);

        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_game_launcher);
            views.setViewVisibility(R.id.widget_loading, isLoading ? View.VISIBLE : View.GONE);

            if (isLoading) {
                // Partial update of the root children only: hide the grid and pager while loading.
                views.setViewVisibility(R.id.widget_games_grid, View.GONE);
                views.setViewVisibility(R.id.widget_pager, View.GONE);
            } else {
                // When loading ends, the pager comes back only if the stored page count is more
                // than one.
                views.setViewVisibility(R.id.widget_games_grid, View.VISIBLE);
                views.setViewVisibility(
                        R.id.widget_pager,
                        WidgetPageStore.pageCount(context, appWidgetId) > 1 ? View.VISIBLE : View.GONE
                );
            }

            // A failure for one widget is logged, and the loop goes on with the rest.
            try {
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            } catch (RuntimeException exception) {
                Log.e(TAG, "partiallyUpdateAppWidget failed. appWidgetId=" + appWidgetId, exception);
            }
        }
    }

    /**
     * The pager is hidden for a single page; otherwise four numbered buttons are bound to the
     * group of four pages holding currentPage, and the prev and next arrows are bound to relative
     * steps.
     */
    public static void updatePagerControls(
            Context context,
            RemoteViews views,
            int appWidgetId,
            int totalPages,
            int currentPage
    ) {
        if (totalPages <= 1) {
            views.setViewVisibility(R.id.widget_pager, View.GONE);
            return;
        }

        views.setViewVisibility(R.id.widget_pager, View.VISIBLE);

        // Rounds down to the first page of the group: currentPage 5 gives startPage 4, so the
        // buttons read 5 to 8.
        int startPage = (currentPage / 4) * 4;
        int[] pageViews = new int[]{
                R.id.widget_page_1,
                R.id.widget_page_2,
                R.id.widget_page_3,
                R.id.widget_page_4
        };

        for (int i = 0; i < pageViews.length; i++) {
            int page = startPage + i;
            int id = pageViews[i];

            // Buttons past the last page are hidden: with 6 pages and startPage 4, only the
            // buttons for pages 5 and 6 stay visible.
            if (page >= totalPages) {
                views.setViewVisibility(id, View.GONE);
                continue;
            }

            views.setViewVisibility(id, View.VISIBLE);
            views.setTextViewText(id, String.valueOf(page + 1));
            // The current page is drawn in opaque white and the others in white with lower alpha.
            views.setTextColor(id, page == currentPage ? 0xFFFFFFFF : 0x70FFFFFF);

            // Each page button opens the trampoline Activity directly.
            Intent pageIntent = new Intent(context, WidgetRefreshActivity.class);
            pageIntent.setAction("com.eltevel.gamebooster.widget.ACTION_PAGE_ACTIVITY");
            // A page-specific data URI and request code keep each button's PendingIntent distinct,
            // so FLAG_UPDATE_CURRENT does not overwrite another button's extras.
            pageIntent.setData(Uri.parse("gamebooster://widget/page-activity/" + appWidgetId + "/" + page));
            pageIntent.putExtra("appWidgetId", appWidgetId);
            pageIntent.putExtra("widget_page", page);
            // NO_HISTORY with NEW_TASK and MULTIPLE_TASK starts every trampoline launch in its own
            // task and keeps it off the back stack.
            pageIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION
                            | Intent.FLAG_ACTIVITY_TASK_ON_HOME
            );

            // FLAG_IMMUTABLE fixes the intent contents, so the host cannot add fill-in extras at
            // click time.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    ("widget-page-activity-" + appWidgetId + "-" + page).hashCode(),
                    pageIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            views.setOnClickPendingIntent(id, pendingIntent);
        }

        // The arrows are dimmed at either end but stay clickable; goToPage clamps the target, so a
        // press past the end returns without any change.
        views.setTextColor(R.id.widget_page_prev, currentPage > 0 ? 0xFFFFFFFF : 0x35FFFFFF);
        views.setOnClickPendingIntent(
                R.id.widget_page_prev,
                createPageDeltaIntent(context, appWidgetId, -1)
        );

        views.setTextColor(R.id.widget_page_next, currentPage < totalPages - 1 ? 0xFFFFFFFF : 0x35FFFFFF);
        views.setOnClickPendingIntent(
                R.id.widget_page_next,
                createPageDeltaIntent(context, appWidgetId, 1)
        );
    }

    /**
     * Builds a relative page step for WidgetRefreshActivity, which adds delta to the stored page
     * position; this class creates only -1 and 1, each with its own URI and request code.
     */
    public static PendingIntent createPageDeltaIntent(
            Context context,
            int appWidgetId,
            int delta
    ) {
        Intent intent = new Intent(context, WidgetRefreshActivity.class);
        intent.setAction("com.eltevel.gamebooster.widget.ACTION_PAGE_ACTIVITY");
        intent.setData(Uri.parse("gamebooster://widget/page-delta/" + appWidgetId + "/" + delta));
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("widget_page_delta", delta);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME
        );

        return PendingIntent.getActivity(
                context,
                ("widget-page-delta-" + appWidgetId + "-" + delta).hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Changes the displayed page through a partial update instead of a full rebuild, so the page
     * children built by updateWidget must already exist.
     */
    public static void goToPage(Context context, int appWidgetId, int page) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        Context appContext = context.getApplicationContext();

        Segment oldSegment = WidgetPageStore.segmentFor(appContext, appWidgetId, 4);
        int totalPages = WidgetPageStore.pageCount(appContext, appWidgetId);

        // Both the stored page and the requested page are clamped to [0, totalPages - 1]: with 3
        // pages, a request for 7 becomes 2 and a request for -1 becomes 0.
        int oldPage = Math.max(0, Math.min(oldSegment.position, Math.max(0, totalPages - 1)));
        int newPage = Math.max(0, Math.min(page, Math.max(0, totalPages - 1)));

        // Nothing is written or sent when the clamped page is unchanged, which also absorbs prev
        // on the first page and next on the last.
        if (oldPage == newPage) return;

        int availableColumns = 4;

        // This write shares WidgetPageStore.LOCK with updateWidget and onDeleted.
        synchronized (WidgetPageStore.LOCK) {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

            // The stored page size never drops below 4 here, so a larger size saved by
            // updateWidget survives a page change.
            int oldSize = prefs.getInt("widget_page_size_" + appWidgetId, availableColumns);

            prefs.edit()
                    .putInt("widget_page_" + appWidgetId, Math.max(0, newPage))
                    .putInt("widget_page_size_" + appWidgetId, Math.max(availableColumns, oldSize))
                    .apply();
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

        // setDisplayedChild indexes the page children that updateWidget added in order, so newPage
        // selects the page built at that index.
        RemoteViews partialViews = new RemoteViews(appContext.getPackageName(), R.layout.widget_game_launcher);

        // Only change which child of the page grid is displayed.
        partialViews.setInt(R.id.widget_games_grid, "setDisplayedChild", newPage);

        int oldRowStart = (oldPage / 4) * 4;
        int newRowStart = (newPage / 4) * 4;

        // Within the same group of four, the buttons already carry the right numbers and intents,
        // so only the colours change; crossing a group needs new labels and click intents, so
        // updatePagerControls rebinds the whole pager on the partial views.
        if (oldRowStart == newRowStart) {
            int[] pageViews = new int[]{
                    R.id.widget_page_1,
                    R.id.widget_page_2,
                    R.id.widget_page_3,
                    R.id.widget_page_4
            };

            for (int i = 0; i < pageViews.length; i++) {
                int pageNumber = newRowStart + i;

                if (pageNumber < totalPages) {
                    partialViews.setTextColor(
                            pageViews[i],
                            pageNumber == newPage ? 0xFFFFFFFF : 0x70FFFFFF
                    );
                }
            }

            partialViews.setTextColor(
                    R.id.widget_page_prev,
                    newPage > 0 ? 0xFFFFFFFF : 0x35FFFFFF
            );

            partialViews.setTextColor(
                    R.id.widget_page_next,
                    newPage < totalPages - 1 ? 0xFFFFFFFF : 0x35FFFFFF
            );
        } else {
            // Crossing a 4-page group boundary: rebind the pager controls.
            updatePagerControls(appContext, partialViews, appWidgetId, totalPages, newPage);
        }

        // A failed partial update is logged, and the stored page stays at newPage.
        try {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, partialViews);
        } catch (RuntimeException exception) {
            Log.e(TAG, "partiallyUpdateAppWidget failed. appWidgetId=" + appWidgetId, exception);
        }
    }

    /**
     * Full rebuild of one widget: loads the game list, picks a layout for the widget size, remaps
     * and stores the current page, builds every page, then replaces the widget's views with
     * updateAppWidget.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        ArrayList packages = GameList.load(context);
        Bundle activeOptions = newOptions != null
                ? newOptions
                : AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        // Two extra slots follow the games, the add-game button and then the refresh button, so 5
        // games give 7 slots.
        int requestedSlots = 2 + packages.size();
        WidgetLayout widgetLayout = WidgetLayout.layoutFor(context, activeOptions, requestedSlots);
        // miniColumns is the number of slots per page and is at least 4.
        int miniColumns = Math.max(4, widgetLayout.columns);
        boolean compactIcons = widgetLayout.compact;
        // When paged, this is a ceiling division of slots by page size: 7 slots at 4 per page give
        // (7 + 3) / 4 = 2 pages. An unpaged layout builds a single page with the first miniColumns
        // slots.
        int totalPages = widgetLayout.paged
                ? Math.max(1, (requestedSlots + Math.max(4, miniColumns) - 1) / Math.max(4, miniColumns))
                : 1;
        Segment savedSegment = WidgetPageStore.segmentFor(context, appWidgetId, miniColumns);
        int oldPage = savedSegment.position;
        int savedSegmentSize = savedSegment.length;
        // Map the saved page onto the current page size.
        int currentPage = Math.max(0, Math.min(savedSegmentSize != miniColumns
                        ? Math.max(0, oldPage * savedSegmentSize) / miniColumns
                        : oldPage,
                Math.max(0, totalPages - 1)));

        // Overwrites the saved page and size with the remapped values under the shared lock.
        synchronized (WidgetPageStore.LOCK) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putInt("widget_page_" + appWidgetId, Math.max(0, currentPage))
                    .putInt("widget_page_size_" + appWidgetId, Math.max(4, miniColumns))
                    .apply();
        }
        // The page count is stored in its own write, also kept at 1 or more.
        synchronized (WidgetPageStore.LOCK) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putInt("widget_page_count_" + appWidgetId, Math.max(1, totalPages))
                    .apply();
        }

        String packageName = context.getPackageName();
        RemoteViews views = new RemoteViews(packageName, R.layout.widget_game_launcher);

        // A full update clears any loading state left by setLoadingState.
        views.setViewVisibility(R.id.widget_loading, View.GONE);
        views.setViewVisibility(R.id.widget_games_grid, View.VISIBLE);

        // Rebuild all pages of the outer grid.
        views.removeAllViews(R.id.widget_games_grid);
        PackageManager packageManager = context.getPackageManager();

        // The grid was emptied just above, so every update adds exactly totalPages children, and
        // child i is page i, covering slots i * miniColumns up to (i + 1) * miniColumns - 1.
        for (int pageIndex = 0; pageIndex < totalPages; pageIndex++) {
            int startIndex = Math.max(0, pageIndex * miniColumns);
            String pageName = context.getPackageName();
            RemoteViews pageViews = new RemoteViews(pageName, R.layout.widget_game_page);
            pageViews.removeAllViews(R.id.widget_page_rows);

            // Each row holds four cells and the row count rounds up: miniColumns 6 gives 2 rows
            // and 8 cells, and the last 2 cells are left invisible.
            int rowCount = Math.max(1, (miniColumns + 3) / 4);

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                String rowPackageName = context.getPackageName();
                int rowLayout = compactIcons
                        ? R.layout.widget_game_row_compact
                        : R.layout.widget_game_row;
                RemoteViews rowViews = new RemoteViews(rowPackageName, rowLayout);
                rowViews.removeAllViews(R.id.widget_game_row);

                for (int cellIndex = 0; cellIndex < 4; cellIndex++) {
                    // visibleCellIndex is the position within the page, and gameIndex is the slot
                    // index across all pages.
                    int visibleCellIndex = rowIndex * 4 + cellIndex;
                    int gameIndex = startIndex + visibleCellIndex;
                    String cellPackageName = context.getPackageName();
                    int cellLayout = visibleCellIndex >= miniColumns || gameIndex >= requestedSlots
                            ? (compactIcons
                            ? R.layout.widget_game_item_compact
                            : R.layout.widget_game_item)
                            : (compactIcons
                            ? R.layout.widget_game_item_compact
                            : R.layout.widget_game_item);
                    RemoteViews item = new RemoteViews(cellPackageName, cellLayout);

                    // Padding cells past the page size or past the last slot are added INVISIBLE
                    // rather than GONE, so they still take space and the row keeps four cells.
                    if (visibleCellIndex >= miniColumns || gameIndex >= requestedSlots) {
                        item.setViewVisibility(R.id.widget_game_root, View.INVISIBLE);
                        item.setTextViewText(R.id.widget_game_name, "");
                        rowViews.addView(R.id.widget_game_row, item);
                        continue;
                    }

                    item.setViewVisibility(R.id.widget_game_root, View.VISIBLE);

                    // Slot order: indices below packages.size() are games, index packages.size()
                    // is add-game, and the only other index, packages.size() + 1, is refresh.
                    if (gameIndex < packages.size()) {
                        String pkg = (String) packages.get(gameIndex);
                        GameVisual visual = null;

                        if (pkg != null && !pkg.trim().isEmpty()) {
                            // Label and icon are looked up once per package and then reused across
                            // widgets and rebuilds.
                            visual = (GameVisual) appVisualCache.get(pkg);

                            if (visual == null) {
                                try {
                                    ApplicationInfo appInfo =
                                            packageManager.getApplicationInfo(pkg, 0);

                                    CharSequence appLabel =
                                            packageManager.getApplicationLabel(appInfo);

                                    Icon appIcon;
                                    // An icon resource id of 0 means the app declares none, so the
                                    // platform default app icon is used.
                                    if (appInfo.icon != 0) {
                                        appIcon = Icon.createWithResource(pkg, appInfo.icon);
                                    } else {
                                        appIcon = Icon.createWithResource(
                                                "android",
                                                android.R.drawable.sym_def_app_icon
                                        );
                                    }

                                    visual = new GameVisual(
                                            appLabel != null ? appLabel.toString() : "",
                                            appIcon
                                    );

                                    // If another thread stored a visual first, putIfAbsent returns
                                    // it and that instance is used, so every caller shares one
                                    // entry.
                                    GameVisual previousVisual =
                                            (GameVisual) appVisualCache.putIfAbsent(pkg, visual);

                                    if (previousVisual != null) {
                                        visual = previousVisual;
                                    }
                                } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
                                    // An uninstalled package or a failed lookup leaves visual
                                    // null, so the cell is hidden below and gets no click.
                                    Log.w(
                                            TAG,
                                            "Unable to resolve widget app visual for " + pkg,
                                            exception
                                    );
                                    visual = null;
                                }
                            }
                        }

                        if (visual == null) {
                            item.setTextViewText(R.id.widget_game_name, "");
                            item.setImageViewIcon(
                                    R.id.widget_game_icon,
                                    Icon.createWithResource(
                                            "android",
                                            android.R.drawable.sym_def_app_icon
                                    )
                            );
                            item.setViewVisibility(R.id.widget_game_root, View.INVISIBLE);
                        } else {
                            item.setTextViewText(R.id.widget_game_name, visual.label);
                            item.setImageViewIcon(R.id.widget_game_icon, visual.icon);

                            Intent fillInIntent = new Intent(
                                    context,
                                    SwitcherActivity.class
                            );
                            fillInIntent.setAction("com.eltevel.gamebooster.ACTION_WIDGET_GAME");
                            // The URI holds the widget id and the package, with Uri.encode keeping
                            // the package as a single path segment, so each game cell has its own
                            // intent identity.
                            fillInIntent.setData(Uri.parse(
                                    "gamebooster://widget/direct-switcher-v10/"
                                            + appWidgetId
                                            + "/"
                                            + Uri.encode(pkg)
                            ));
                            fillInIntent.putExtra("appWidgetId", appWidgetId);
                            fillInIntent.putExtra("widgetCommand", "GAME");
                            fillInIntent.putExtra("gamePackage", pkg);
                            fillInIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_NO_ANIMATION
                            );

                            // Together with the unique URI, this request code stops one cell's
                            // PendingIntent from replacing another's under FLAG_UPDATE_CURRENT.
                            PendingIntent gamePendingIntent = PendingIntent.getActivity(
                                    context,
                                    ("widget-game-" + appWidgetId + "-" + pkg).hashCode(),
                                    fillInIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            );

                            item.setOnClickPendingIntent(R.id.widget_game_root, gamePendingIntent);
                        }
                    } else if (gameIndex == packages.size()) {
                        // Add-game button directly follows the saved games.
                        item.setTextViewText(R.id.widget_game_name, context.getString(R.string.add_game));
                        item.setImageViewResource(R.id.widget_game_icon, R.drawable.add_game_icon);

                        Intent addIntent = new Intent(
                                context,
                                SwitcherActivity.class
                        );
                        // The click opens SwitcherActivity directly, with the same action and
                        // notificationType extra that onReceive builds for ADD_GAME.
                        addIntent.setAction("com.eltevel.gamebooster.ACTION_WIDGET_GAME");
                        addIntent.setData(Uri.parse(
                                "gamebooster://widget/direct-switcher-v9/"
                                        + appWidgetId
                        ));
                        addIntent.putExtra("appWidgetId", appWidgetId);
                        addIntent.putExtra("widgetCommand", "ADD_GAME");
                        addIntent.putExtra(
                                "notificationType",
                                "ADD_FIRST_GAME"
                        );
                        addIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        );

                        PendingIntent addPendingIntent = PendingIntent.getActivity(
                                context,
                                ("widget-add-game-" + appWidgetId).hashCode(),
                                addIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );

                        item.setOnClickPendingIntent(R.id.widget_game_root, addPendingIntent);
                    } else {
                        // Last slot is the refresh button.
                        item.setTextViewText(R.id.widget_game_name, context.getString(R.string.refresh));
                        item.setImageViewResource(R.id.widget_game_icon, R.drawable.refresh_24px);

                        // Refresh goes through the trampoline, which checks the same preferences
                        // flag as onReceive's REFRESH branch but does not show the loading view
                        // first.
                        Intent refreshIntent = new Intent(context, WidgetRefreshActivity.class);
                        refreshIntent.setAction("com.eltevel.gamebooster.widget.ACTION_REFRESH");
                        refreshIntent.setData(Uri.parse(
                                "gamebooster://widget/refresh/" + appWidgetId
                        ));
                        refreshIntent.putExtra("appWidgetId", appWidgetId);
                        refreshIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        );

                        PendingIntent refreshPendingIntent = PendingIntent.getActivity(
                                context,
                                ("widget-refresh-" + appWidgetId).hashCode(),
                                refreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );

                        item.setOnClickPendingIntent(R.id.widget_game_root, refreshPendingIntent);
                    }

                    rowViews.addView(R.id.widget_game_row, item);
                }

                pageViews.addView(R.id.widget_page_rows, rowViews);

                // Gap views go only between rows, not after the last one.
                if (rowIndex < rowCount - 1) {
                    String gapPackageName = context.getPackageName();
                    int gapLayout = compactIcons
                            ? R.layout.widget_game_row_gap_compact
                            : R.layout.widget_game_row_gap;
                    pageViews.addView(
                            R.id.widget_page_rows,
                            new RemoteViews(gapPackageName, gapLayout)
                    );
                }
            }

            views.addView(R.id.widget_games_grid, pageViews);
        }

        // Shows the remapped page among the children just added.
        views.setInt(R.id.widget_games_grid, "setDisplayedChild", currentPage);
        updatePagerControls(context, views, appWidgetId, totalPages, currentPage);

        // The title and the open button share one PendingIntent to the switcher, with a per-widget
        // URI and request code.
        Intent launchIntent = new Intent(context, SwitcherActivity.class);
        launchIntent.setData(Uri.parse(
                "gamebooster://widget/open/"
                        + appWidgetId
        ));
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        PendingIntent launchPendingIntent = PendingIntent.getActivity(
                context,
                160000 + appWidgetId,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        views.setOnClickPendingIntent(R.id.widget_title, launchPendingIntent);
        views.setOnClickPendingIntent(R.id.open_gamebooster, launchPendingIntent);

        // A rejected update is logged, and the method returns normally.
        try {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (RuntimeException exception) {
            Log.e(TAG, "updateAppWidget failed. appWidgetId=" + appWidgetId, exception);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Removes all three stored keys for each deleted widget under the shared lock; a null
        // array skips the cleanup.
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                synchronized (WidgetPageStore.LOCK) {
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .edit()
                            .remove("widget_page_" + appWidgetId)
                            .remove("widget_page_size_" + appWidgetId)
                            .remove("widget_page_count_" + appWidgetId)
                            .apply();
                }
            }
        }

        super.onDeleted(context, appWidgetIds);
    }
}
