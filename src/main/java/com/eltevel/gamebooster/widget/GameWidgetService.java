/*
 * Supplies a GameWidgetFactory built from the intent's widget id (default 0), a page index kept at
 * 0 or more, and a page size kept at 4 or more.
 */
package com.eltevel.gamebooster.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.GameWidgetFactory;

public class GameWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        int appWidgetId = intent.getIntExtra("appWidgetId", 0);
        int currentPage = Math.max(0, intent.getIntExtra("factory_page", 0));
        int segmentLength = Math.max(4, intent.getIntExtra("factory_page_size", 4));
        return new GameWidgetFactory(getApplicationContext(), appWidgetId, currentPage, segmentLength);
    }
}
