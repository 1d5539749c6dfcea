/*
 * Builds consent-form requests for the stored application. Each call creates fresh ConsentOptions
 * and passes them, with the activity and listener, to ConsentFormTask.run, whose result is
 * returned.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzaq;
import com.google.android.gms.internal.consent_sdk.zzcl;
import com.google.android.gms.internal.consent_sdk.zzct;
import com.google.android.gms.internal.consent_sdk.zzdb;
import com.google.android.gms.internal.consent_sdk.zzg;

import java.util.ArrayList;

public final class ConsentFormLoader {
    
    public final Application application;
    
    public final zzaq consentRequester;
    
    public ConsentFormLoader(Application application, zzaq consentRequester) {
        this.application = application;
        this.consentRequester = consentRequester;
    }

    public final zzcl requestConsentForm(Activity activity, ConsentListener listener) throws zzg {
        FpsPrefs prefs = new FpsPrefs(application, 9);
        // True when zzdb.zza(true) holds. Otherwise it checks whether the FpsPrefs list in first
        // contains zzct.zza applied to second, read as a Context. That second check runs only when
        // the first returns false.
        boolean condition = zzdb.zza(true) || ((ArrayList) prefs.first).contains(zzct.zza((Context) prefs.second));
        
        ConsentOptions config = new ConsentOptions();
        config.debugEnabled = condition;
        
        return ConsentFormTask.run(new ConsentFormTask(this, activity, config, listener));
    }
}
