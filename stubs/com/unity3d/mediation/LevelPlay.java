// Stand-in for the LevelPlay mediation SDK entry point (com.unity3d.mediation.LevelPlay), which is
// not served here. It behaves as a network with no fill: init always succeeds.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {
    private LevelPlay() {}

    /** Reports success to the listener on the main thread, as the SDK does once it is set up. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
