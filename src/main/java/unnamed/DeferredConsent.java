package unnamed;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.ui.consent.ConsentHostActivity;

/**
 * Closes the consent host. When the flow has run (consentDone), consent is recorded first, ads may
 * be requested as UMP says, and the ad SDK is started. The host is always dismissed.
 */
public final class DeferredConsent implements Runnable {
    public final App app;
    public final boolean consentDone;
    public final ConsentHostActivity host;
    public final int kind;

    public DeferredConsent(App app, boolean consentDone, ConsentHostActivity host, int kind) {
        this.app = app;
        this.consentDone = consentDone;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (consentDone) {
                MediationManager manager = app.mediationManager;
                app.consentGiven = true;
                app.mediationReady = manager.consentInfo != null && manager.consentInfo.canRequestAds();
                app.initMediation();
            }
        } finally {
            host.dismiss();
        }
    }
}
