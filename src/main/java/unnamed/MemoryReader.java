package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Holds what the home screen needs to read the device's memory (kind 3): the context, the
 * ActivityManager and a MemoryInfo that each read refills.
 */
public final class MemoryReader {
    public final int kind;
    public Context context;
    public ActivityManager activityManager;
    public ActivityManager.MemoryInfo memoryInfo;

    public MemoryReader(int kind) {
        this.kind = kind;
    }
}
