package com.eltevel.gamebooster.helper.dialogs.widget;

import android.app.Activity;

import unnamed.LifecycleSource;
import unnamed.StateListener;
import unnamed.TaskDispatcher2;

/**
 * Reports the pin result once, on the first state change after onStateEntered. It dispatches 3 if
 * a widget now exists and 4 if not.
 */
class WidgetSuggestionDialog$1 implements StateListener {
	public final Activity activity;
	public final TaskDispatcher2 callback;
	public boolean started;
	public boolean handled;

	public WidgetSuggestionDialog$1(Activity activity, TaskDispatcher2 callback) {
		this.activity = activity;
		this.callback = callback;
		this.started = false;
		this.handled = false;
	}

	@Override
        public final void onStateEntered(LifecycleSource source) {
			started = true;
		}

	@Override
        public final void onStateExited(LifecycleSource source) {
			source.getLifecycle().removeObserver(this);
		}

	@Override
        public final void onStateChanged(LifecycleSource source) {
			if (!started || handled) {
				return;
			}
			// Set before dispatching so a later change cannot report a second time.
			handled = true;
			source.getLifecycle().removeObserver(this);
			if (WidgetSuggestionHelper.hasGameLauncherWidget(activity)) {
				callback.dispatch(3);
			} else {
				callback.dispatch(4);
			}
		}
}
