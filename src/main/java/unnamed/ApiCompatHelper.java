/*
 * Static helpers that call Android platform APIs for the rest of the app and turn absent or
 * out-of-range results into null or a fixed fallback. The rounded-corner and typeface helpers
 * return null below API level 31. The network-request helpers hand back the request's own arrays,
 * and the job helper folds unknown stop reasons into one value.
 */
package unnamed;

import android.app.Notification;
import android.app.job.JobParameters;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import androidx.work.impl.background.systemjob.SystemJobService;

public abstract class ApiCompatHelper {
    /**
     * The two getClass calls make a null request or a null returned array throw
     * NullPointerException, so a caller never receives null from here.
     */
    public static int[] getNetworkCapabilities(NetworkRequest networkRequest) {
        networkRequest.getClass();
        int[] capabilities = networkRequest.getCapabilities();
        capabilities.getClass();
        return capabilities;
    }

    public static RoundedCornerInfo getRoundedCornerInfo(Display display, int i) {
        if (Build.VERSION.SDK_INT < 31) {
            return null;
        }
        RoundedCorner roundedCorner = display.getRoundedCorner(i);
        if (roundedCorner == null) {
            return null;
        }
        int position = roundedCorner.getPosition();
        // Positions 0, 1, 2 and 3 map to the same numbers, and 2 is the starting value, so
        // position 2 needs no branch; for example position 3 gives 3. Any other position is passed
        // to ErrorReporter.fail and the method returns null.
        int mappedPosition = 2;
        if (position != 0) {
            if (position == 1) {
                mappedPosition = 1;
            } else if (position == 3) {
                mappedPosition = 3;
            } else if (position != 2) {
                ErrorReporter.fail(AndroidAppHelper.withPrefix(position, "Invalid position: "));
                return null;
            }
        } else {
            mappedPosition = 0;
        }
        int radius = roundedCorner.getRadius();
        Point center = roundedCorner.getCenter();
        return new RoundedCornerInfo(mappedPosition, radius, center);
    }

    /**
     * Stop reasons 1 through 15 are returned unchanged; anything else, such as 0 or 16, becomes
     * -512.
     */
    public static int getStopReason(JobParameters jobParameters) {
        int stopReason = jobParameters.getStopReason();
        String str = SystemJobService.e;
        switch (stopReason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            default:
                stopReason = -512;
                break;
        }
        return stopReason;
    }

    public static Typeface createWeightedTypeface(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31) {
            return null;
        }
        int fontWeightAdjustment = FontWeightCompat.getFontWeightAdjustment(configuration);
        // Gives null when the adjustment is Integer.MAX_VALUE or 0, or when no typeface is given.
        // Otherwise the new weight is the typeface's weight plus the adjustment, which is read a
        // second time. That sum goes to CoroutineUtils.clamp with 1 and 1000, and the italic flag
        // is kept.
        if (fontWeightAdjustment != Integer.MAX_VALUE && fontWeightAdjustment != 0 && typeface != null) {
            return Typeface.create(typeface, CoroutineUtils.clamp(typeface.getWeight() + FontWeightCompat.getFontWeightAdjustment(configuration), 1, 1000), typeface.isItalic());
        }
        return null;
    }

    /**
     * Lets the action run without first requiring the user to unlock the device.
     */
    public static void disableAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }

    public static int[] getTransportTypes(NetworkRequest networkRequest) {
        networkRequest.getClass();
        int[] transportTypes = networkRequest.getTransportTypes();
        transportTypes.getClass();
        return transportTypes;
    }
}
