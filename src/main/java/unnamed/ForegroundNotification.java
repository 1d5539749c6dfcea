/*
 * Immutable value that pairs a notification id and a foreground service type with the
 * `Notification` to show. Equality requires the exact same class. The two ints are compared first,
 * and the notification is compared with `equals` only when both match. `hashCode` mixes the same
 * three fields, and `toString` labels them as `ForegroundInfo`.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundNotification {
    public final int notificationId;
    public final int foregroundServiceType;
    public final Notification notification;

    public ForegroundNotification(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && ForegroundNotification.class == other.getClass()) {
            ForegroundNotification foregroundInfo = (ForegroundNotification) other;
            if (this.notificationId != foregroundInfo.notificationId) {
                return false;
            } else if (this.foregroundServiceType != foregroundInfo.foregroundServiceType) {
                return false;
            } else {
                // The notification must be non-null here and in `hashCode`, because the
                // constructor does not check it.
                return this.notification.equals(foregroundInfo.notification);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Example: id 1, type 8 and notification hash h give (31 × 1 + 8) × 31 + h = 1209 + h.
        int result = this.notificationId;
        result = 31 * result + this.foregroundServiceType;
        result = 31 * result + this.notification.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        int result = this.notificationId;
        int serviceType = this.foregroundServiceType;
        Notification notification = this.notification;
        return "ForegroundInfo{mNotificationId=" + result + ", mForegroundServiceType=" + serviceType + ", mNotification=" + notification + "}";
    }
}
