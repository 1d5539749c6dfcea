/*
 * Keeps App's foreground flag and current-activity reference in step with activity lifecycle
 * events. A counter of started activities decides foreground: a start sets it true, and only the
 * stop that brings the counter to zero sets it false.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eltevel.gamebooster.App;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity and whether any activity is started; each resume asks App to show
 * the consent host if consent is still open.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final App app;
    public final int kind;
    public int startedCount = 0;

    public ActivityTracker(App app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        app.appInForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stored before showConsentIfNeeded so that call sees the newly resumed activity.
        app.currentActivity = new WeakReference<>(activity);
        app.appInForeground = true;
        app.showConsentIfNeeded();
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops with no counted start leave the counter at zero instead of going negative.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            app.appInForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity: if a newer activity already resumed, its reference is kept.
        if (app.currentActivity.get() == activity) {
            app.currentActivity = new WeakReference<>(null);
        }
    }
}
