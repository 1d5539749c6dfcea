/*
 * Offers a bottom sheet that suggests adding the game launcher widget, then asks the launcher to
 * pin it. showWidgetSuggestion reports through the callback early when the activity is unusable, a
 * widget already exists or the user opted out. Otherwise it wires the three buttons and the
 * dismiss listener around one shared flag and shows the sheet. requestWidgetPin dismisses the
 * sheet and either reports a result code at once or leaves reporting to a WidgetPinObserver that
 * waits for the pause and resume around the launcher prompt.
 */
package com.eltevel.gamebooster.helper.dialogs.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.widget.GameLauncherWidget;

import unnamed.Analytics;
import unnamed.DialogShowListener;
import unnamed.TaskDispatcher2;
import unnamed.WidgetSuggestionCallback;
import unnamed.WidgetSuggestionClickListener;
import unnamed.WidgetSuggestionDismissListener;

public abstract class WidgetSuggestionHelper {
	private static final String PREF_NAME = "widget_suggestion_dialog";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	private static final String ACTION_WIDGET_PIN_SUCCESS = "com.eltevel.gamebooster.ACTION_WIDGET_PIN_SUCCESS";

	/**
	 * Each early exit reports a code before any UI is built: 9 for a null, finishing or destroyed
	 * activity, 1 when a widget is already placed, 2 after the opt-out. The display event is
	 * logged only after show() on the full path.
	 */
	public static void showWidgetSuggestion(final FragmentActivity activity, final WidgetSuggestionCallback callback) {
		final TaskDispatcher2 requestTimeStatusReply = new TaskDispatcher2(18, "unknown", callback);
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			requestTimeStatusReply.onResult(9);
			return;
		}

		if (hasGameLauncherWidget(activity)) {
			callback.onResult(1);
			return;
		}

		// The opt-out flag lives in its own private preference file, and a missing key counts as
		// false, so the sheet shows until something stores true.
		SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			callback.onResult(2);
			return;
		}

		final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.ThemeOverlay_GameBooster_WidgetBottomSheet);
		dialog.setContentView(R.layout.dialog_widget_suggestion);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// A one-element array gives every listener built with it the same mutable flag.
		// requestWidgetPin sets it to true before it dismisses the sheet, so the dismiss listener,
		// which holds the same array, already sees it set.
		final boolean[] dismissEventSent = new boolean[]{false};

		MaterialButton add = dialog.findViewById(R.id.widget_suggestion_add);

		MaterialButton later = dialog.findViewById(R.id.widget_suggestion_later);

		MaterialButton dontShowAgain = dialog.findViewById(R.id.widget_suggestion_never);

		// findViewById can return null if the layout lacks an id, so each button is wired only
		// when present.
		if (add != null) {
			add.setOnClickListener(new WidgetSuggestionClickListener(dismissEventSent, dialog, activity, requestTimeStatusReply));
		}
		if (later != null) {
			later.setOnClickListener(new WidgetSuggestionClickListener(dismissEventSent, dialog, requestTimeStatusReply));
		}
		if (dontShowAgain != null) {
			dontShowAgain.setOnClickListener(new WidgetSuggestionClickListener(dismissEventSent, activity, dialog, requestTimeStatusReply));
		}
		dialog.setOnDismissListener(new WidgetSuggestionDismissListener(dismissEventSent, requestTimeStatusReply));
		dialog.setOnShowListener(new DialogShowListener(dialog, 1));
		dialog.show();
		Analytics.logEvent("widget_suggestion_shown", "shown", "unknown");
	}

	/**
	 * A null context counts as no widget. Otherwise it is true only when the widget manager lists
	 * at least one id for the GameLauncherWidget provider, so a null or empty id array gives
	 * false.
	 */
	public static boolean hasGameLauncherWidget(Context context) {
		if (context == null) {
			return false;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, GameLauncherWidget.class));
		return ids != null && ids.length > 0;
	}

	/**
	 * The flag is set and the sheet dismissed before any check, so the sheet closes on every path.
	 * Below API 26 or without launcher pin support it shows the manual-add toast and reports 8.
	 */
	public static void requestWidgetPin(final boolean[] dismissEventSent, final BottomSheetDialog dialog, Activity activity, TaskDispatcher2 requestTimeStatusReply) {
		dismissEventSent[0] = true;
		dialog.dismiss();
		if (Build.VERSION.SDK_INT < 26) {
			Toast.makeText(activity, R.string.widget_add_game_manually, Toast.LENGTH_LONG).show();
			requestTimeStatusReply.onResult(8);
			return;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
		if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
			Toast.makeText(activity, R.string.widget_add_game_manually, Toast.LENGTH_LONG).show();
			requestTimeStatusReply.onResult(8);
			return;
		}
		ComponentName widgetProvider = new ComponentName(activity, GameLauncherWidget.class);
		Intent callbackIntent = new Intent(activity, WidgetPinSuccessReceiver.class);
		callbackIntent.setAction(ACTION_WIDGET_PIN_SUCCESS);
		// FLAG_UPDATE_CURRENT lets a later call reuse the same request code and update the
		// existing PendingIntent; FLAG_IMMUTABLE stops the launcher from changing the intent it
		// fires back.
		PendingIntent successCallback = PendingIntent.getBroadcast(activity, 731001, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The observer needs a lifecycle; an activity without one reports 9 before any pin request
		// is made.
		if (!(activity instanceof LifecycleOwner)) {
			requestTimeStatusReply.onResult(9);
			return;
		}
		final LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
		final WidgetPinObserver observer = new WidgetPinObserver(activity, requestTimeStatusReply);
		// The observer is registered before requestPinAppWidget, so it catches the pause that the
		// launcher prompt causes and reports 3 or 4 on the next resume.
		lifecycleOwner.getLifecycle().addObserver(observer);
		try {
			boolean accepted = appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback);
			// On refusal or an exception the observer is removed first, so that a later pause and
			// resume can't add a 3 or 4 after the 8 or 9 reported here.
			if (!accepted) {
				lifecycleOwner.getLifecycle().removeObserver(observer);
				Toast.makeText(activity, R.string.widget_add_game_manually, Toast.LENGTH_LONG).show();
				requestTimeStatusReply.onResult(8);
			}
		} catch (Exception e) {
			lifecycleOwner.getLifecycle().removeObserver(observer);
			Toast.makeText(activity, R.string.unable_to_open_the_widget_picker, Toast.LENGTH_SHORT).show();
			requestTimeStatusReply.onResult(9);
		}
	}
}
