/*
 * Thin static wrappers over newer platform accessibility, notification and back-gesture calls, so
 * callers reach them through one class. toBackEventCompat copies a platform back event into a
 * BackEventInfo, reading the frame time only on SDK 36 or later and leaving it 0 on older
 * releases.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

public abstract class ApiCompat {
    public static int getCheckedState(AccessibilityNodeInfo info) {
        return info.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo info) {
        return info.getExpandedState();
    }

    public static CharSequence getSupplementalDescription(
            AccessibilityNodeInfo info) {
        return info.getSupplementalDescription();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo info) {
        return info.isFieldRequired();
    }

    public static void setShortCriticalText(Notification.Builder builder) {
        // Passes null to the builder, so no short critical text is set.
        builder.setShortCriticalText(null);
    }

    public static final BackEventInfo toBackEventCompat(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        long frameTimeMillis= 0;
        if(Build.VERSION.SDK_INT>=36){
            frameTimeMillis = backEvent.getFrameTimeMillis();
        }
        return new BackEventInfo(swipeEdge, progress, touchX, touchY, frameTimeMillis);
    }
}
