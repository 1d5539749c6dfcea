package com.eltevel.gamebooster.helper.dialogs.widget;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.TaskDispatcher2;

/**
 * Reports the pin result once, on the first resume after the pause that the launcher's pin prompt
 * causes. It dispatches 3 if a widget now exists and 4 if not.
 */
class WidgetPinObserver implements DefaultLifecycleObserver {
	public final Activity activity;
	public final TaskDispatcher2 callback;
	public boolean started;
	public boolean handled;

	public WidgetPinObserver(Activity activity, TaskDispatcher2 callback) {
		this.activity = activity;
		this.callback = callback;
		this.started = false;
		this.handled = false;
	}

	@Override
        public final void onPause(LifecycleOwner source) {
			started = true;
		}

	@Override
        public final void onDestroy(LifecycleOwner source) {
			source.getLifecycle().removeObserver(this);
		}

	@Override
        public final void onResume(LifecycleOwner source) {
			if (!started || handled) {
				return;
			}
			// Set before dispatching so a later change cannot report a second time.
			handled = true;
			source.getLifecycle().removeObserver(this);
			if (WidgetSuggestionHelper.hasGameLauncherWidget(activity)) {
				callback.onResult(3);
			} else {
				callback.onResult(4);
			}
		}
}
