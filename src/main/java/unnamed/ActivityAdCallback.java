/*
 * Relays ad lifecycle events to the activity's UI thread before passing them on to the wrapped
 * base listener through the superclass. onShown posts an AdStateRunnable with code 0 and
 * onDismissed posts one with code 1. onError posts an AdErrorRunnable that carries the activity,
 * ad unit id, format and extras map.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public final class ActivityAdCallback extends ForwardingAdListener {
    public final Activity activity;
    public final String adUnitId;
    public final String adFormat;
    public final Map extras;
    public final AdListenerHost listener;

    @Override
    public final void onDismissed(Bundle bundle) {
        Activity activity = this.activity;
        // runOnUiThread runs the task at once when called on the UI thread and otherwise queues
        // it, so it may run after super.onDismissed has returned.
        activity.runOnUiThread(new AdStateRunnable(this, 1));
        super.onDismissed(bundle);
    }

    @Override
    public final void onError(Bundle bundle) {
        Activity activity = this.activity;
        String unitId = this.adUnitId;
        String format = this.adFormat;
        Map map = this.extras;
        // The fields are copied into locals and handed to the runnable, so the error task gets the
        // activity, unit id, format and map it needs.
        activity.runOnUiThread(new AdErrorRunnable(this, activity, unitId, format, map));
        super.onError(bundle);
    }

    @Override
    public final void onShown(Bundle bundle) {
        Activity activity = this.activity;
        activity.runOnUiThread(new AdStateRunnable(this, 0));
        super.onShown(bundle);
    }

    public ActivityAdCallback(AdListenerHost host, ads_mobile_sdk.l61 baseListener, Activity activity, String unitId, String format, Map map) {
        super(baseListener);
        this.activity = activity;
        this.adUnitId = unitId;
        this.adFormat = format;
        this.extras = map;
        this.listener = host;
    }
}
