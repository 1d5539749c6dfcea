/*
 * Reacts to lifecycle events for an owner object, where index picks both the behavior and the
 * owner's expected type. Index 0 expects an activity that drops pending input when it stops. Index
 * 1 expects an activity whose source and event are passed on to ComponentActivity.a. Any other
 * index expects a StateRegistry whose savingAllowed flag follows the started state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;

public final class ActivityStateObserver implements LifecycleStateObserver {

    public final int index;
    public final Object owner;

    public ActivityStateObserver(final Object lifecycleOwner, final int index) {
        this.index = index;
        this.owner = lifecycleOwner;
    }

    @Override
    public void onStateChanged(LifecycleHost source, LifecycleEvent event) {
        final int index = this.index;
        final Object lifecycleOwner = this.owner;
        switch (index) {
            case 0:
                // The cast runs before the event check, so an owner of the wrong type fails on
                // every event, not only on ON_STOP.
                Activity activity = (ComponentActivity) lifecycleOwner;
                if (event == LifecycleEvent.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null rather than creating the decor view, so an
                        // activity that never built its views is skipped.
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            decorView.cancelPendingInputEvents();
                        }
                    }
                }
            break;
            case 1:
                ComponentActivity.a((ComponentActivity) lifecycleOwner, source, event);
                break;
            default:
                StateRegistry viewPager2 = (StateRegistry) lifecycleOwner;
                if (event == LifecycleEvent.ON_START) {
                    viewPager2.savingAllowed = true;
                } else if (event == LifecycleEvent.ON_STOP) {
                    viewPager2.savingAllowed = false;
                }
                break;
        }
    }
}
