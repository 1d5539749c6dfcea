/*
 * Handles widget refresh clicks and page-button clicks in an activity that shows nothing and
 * finishes at once. A page action with a nonzero delta steps from the stored position, a page
 * action with delta 0 jumps to an absolute page, and any other action runs a refresh that is gated
 * by a preferences flag.
 */
package com.eltevel.gamebooster.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import unnamed.WidgetPageStore;
import unnamed.WidgetUpdater;

/**
 * Invisible trampoline Activity for widget refresh and page actions.
 */
public final class WidgetRefreshActivity extends Activity {

    /**
     * A delta of 0 means an absolute page. Otherwise, a stored position of 3 with delta -1
     * requests page 2, and goToPage clamps any result that falls out of range.
     */
    public static void handleRefreshIntent(Context context, Intent intent) {
        if (intent != null && "com.eltevel.gamebooster.widget.ACTION_PAGE_ACTIVITY".equals(intent.getAction())) {
            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            int delta = intent.getIntExtra("widget_page_delta", 0);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                if (delta == 0) {
                    int page = intent.getIntExtra("widget_page", 0);
                    GameLauncherWidget.goToPage(context, appWidgetId, page);
                } else {
                    Context appContext = context.getApplicationContext();
                    GameLauncherWidget.goToPage(appContext, appWidgetId,
                            WidgetPageStore.segmentFor(appContext, appWidgetId, 4).position + delta);
                }
            }
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);

        // Refresh runs only when WELCOME_NEW_KEY_24 is true, and the loading view is not shown on
        // this path.
        boolean canRefresh = sp.edit() != null
                && sp.getBoolean("WELCOME_NEW_KEY_24", false);

        if (canRefresh) {
            WidgetUpdater.refresh(context);
        }
    }

    public final void finishTrampoline() {
        try {
            finish();
            // Zero transitions make closing the trampoline unanimated.
            overridePendingTransition(0, 0);
        } catch (RuntimeException e) {
            Log.w("WidgetRefreshActivity", "Unable to finish widget trampoline cleanly", e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Theme must be applied before super.onCreate().
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        // finishTrampoline sits in finally because Theme_NoDisplay requires finish() before
        // onResume, so it runs even when handling throws.
        try {
            handleRefreshIntent(context, getIntent());
        } catch (RuntimeException e) {
            Log.e("WidgetRefreshActivity", "Widget action failed", e);
        } finally {
            finishTrampoline();
        }
    }
}
