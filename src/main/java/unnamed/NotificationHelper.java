/*
 * Holds the system NotificationManager, which is fetched once from the given context at
 * construction.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public final NotificationManager mManager;

    static {
        new HashSet<>();
    }

    public NotificationHelper(Context context) {
        // getSystemService may return null, in which case mManager is null.
        this.mManager = (NotificationManager) context.getSystemService("notification");
    }
}
