/*
 * Shows a short toast saying the widget was added when it gets the pin callback broadcast that
 * WidgetSuggestionHelper builds. A null intent, or one with any other action, is ignored.
 */
package com.eltevel.gamebooster.helper.dialogs.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eltevel.gamebooster.R;

public final class WidgetPinSuccessReceiver extends BroadcastReceiver {
    private static final String ACTION_WIDGET_PIN_SUCCESS = "com.eltevel.gamebooster.ACTION_WIDGET_PIN_SUCCESS";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_WIDGET_PIN_SUCCESS.equals(intent.getAction())) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), R.string.widget_added_successfully, Toast.LENGTH_SHORT).show();
    }
}
