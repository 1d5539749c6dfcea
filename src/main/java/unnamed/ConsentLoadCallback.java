package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/** End of the consent flow (form dismissed, not needed, or failed): lets go of the host and runs the follow-up. */
public final class ConsentLoadCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final MediationManager controller;
    public final Activity activity;
    public final Runnable onFinished;

    public ConsentLoadCallback(MediationManager controller, Activity activity, Runnable onFinished) {
        this.controller = controller;
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        onDone(formError);
    }

    public void onDone(FormError formError) {
        if (formError != null) {
            Log.w("Consent", formError.getErrorCode() + ": " + formError.getMessage());
        }
        controller.activityRef.clear();
        onFinished.run();
    }
}
