package unnamed;

import android.app.Activity;

import com.eltevel.gamebooster.App;
import com.google.android.ump.ConsentInformation;

import java.lang.ref.WeakReference;

/** The consent controller: holds the UMP consent information and the activity showing the consent flow. */
public final class MediationManager {
    public final FpsPrefs prefs;
    public ConsentInformation consentInfo;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public MediationManager(FpsPrefs prefs) {
        this.prefs = prefs;
    }

    /** The consent flow needs a live activity to show its form on. */
    public static boolean canShowConsent(Activity activity) {
        return App.isActivityAlive(activity);
    }
}
