package unnamed;

import android.content.Context;

/**
 * The FCM token sync: TaskDispatcher2 kind 6 compares a new token with the stored tokenFCM and
 * DispatchTask kind 15 posts it to the app's server; TokenSyncCallback stores it once accepted.
 */
public final class TokenSync {
    public final Context context;
    public final FpsPrefs prefs;

    public TokenSync(Context context) {
        this.context = context;
        this.prefs = new FpsPrefs(context, 13);
    }
}
