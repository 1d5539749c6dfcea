/*
 * Turns a zzcn server response into a ConsentInfoUpdate and applies its side effects along the
 * way. A flag and a set built from zzd go to the zzaq preferences, zzf goes to the zzcr store, and
 * each write or clear entry is reported through the zze logger with the zzao header as target. A
 * code outside the accepted ones ends in an exception, and side effects already applied are not
 * undone.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzao;
import com.google.android.gms.internal.consent_sdk.zzaq;
import com.google.android.gms.internal.consent_sdk.zzbs;
import com.google.android.gms.internal.consent_sdk.zzcm;
import com.google.android.gms.internal.consent_sdk.zzcn;
import com.google.android.gms.internal.consent_sdk.zzcr;
import com.google.android.gms.internal.consent_sdk.zzd;
import com.google.android.gms.internal.consent_sdk.zze;
import com.google.android.gms.internal.consent_sdk.zzg;

import java.util.HashSet;
import java.util.List;

public final class ConsentResponseParser {
    public final zzaq preferences;
    public final zzao eventHeader;
    public final zze eventLogger;
    public final zzcr consentStore;

    public ConsentResponseParser(zze eventLogger, zzao eventHeader, zzaq preferences, zzcr consentStore) {
        this.eventLogger = eventLogger;
        this.eventHeader = eventHeader;
        this.preferences = preferences;
        this.consentStore = consentStore;
    }

    public final ConsentInfoUpdate parseResponse(zzcn response) {
        try {
            // The preferences flag is set from status 8 before validation, so it is recorded even
            // though status 8 then throws.
            int status = response.zzg;
            boolean statusFlag = status == 8;
            zzaq preferences = this.preferences;
            preferences.zzh(statusFlag);
            int statusIndex = status - 1;
            // A zero status ends in a NullPointerException from throw null.
            if (status == 0) {
                throw null;
            }
            int consentCode = 3;
            // Status to consent code: 2, 3 and 4 give 3, 5 gives 2, 6 gives 1; 7 and 8 throw zzg
            // with codes 1 and 3 carrying zzc, and 1 or anything above 8 throws zzg code 1.
            switch (statusIndex) {
                case 1:
                case 2:
                case 3:
                    break;
                case 4:
                    consentCode = 2;
                    break;
                case 5:
                    consentCode = 1;
                    break;
                case 6:
                    throw new zzg(1, "Invalid response from server: ".concat(String.valueOf(response.zzc)));
                case 7:
                    throw new zzg(3, "Publisher misconfiguration: ".concat(String.valueOf(response.zzc)));
                default:
                    throw new zzg(1, "Invalid response from server.");
            }
            int privacyOptions = response.zzh;
            int privacyIndex = privacyOptions - 1;
            if (privacyOptions == 0) {
                throw null;
            }
            ConsentPrivacyOptionsStatus privacyStatus;
            // Privacy code 2 maps to REQUIRED and 3 to NOT_REQUIRED; 0 throws NullPointerException
            // and any other value throws zzg code 1.
            if (privacyIndex != 1) {
                if (privacyIndex != 2) {
                    throw new zzg(1, "Invalid response from server.");
                }
                privacyStatus = ConsentPrivacyOptionsStatus.NOT_REQUIRED;
            } else {
                privacyStatus = ConsentPrivacyOptionsStatus.REQUIRED;
            }
            String formData = response.zza;
            // A form is built only when zza is non-null.
            zzbs form = formData == null ? null : new zzbs(response.zzb, formData);
            String storedValue = response.zzf;
            consentStore.zzk(storedValue);
            // Copying zzd into a HashSet drops duplicate elements.
            preferences.zzj(new HashSet<>(response.zzd));
            for (zzcm entry : (List<zzcm>) response.zze) {
                int operationType = entry.zzb;
                int operationIndex = operationType - 1;
                if (operationType == 0) {
                    throw null;
                }
                String operation;
                // Operation type 1 yields no operation and is skipped, 2 logs write and 3 logs
                // clear; 0 throws NullPointerException and any other type a RuntimeException,
                // which stops the rest of the list.
                if (operationIndex != 0) {
                    if (operationIndex != 1) {
                        if (operationIndex != 2) {
                            throw new RuntimeException(null, null);
                        }
                        operation = "clear";
                    } else {
                        operation = "write";
                    }
                } else {
                    operation = null;
                }
                if (operation != null) {
                    String key = entry.zza;
                    zzd[] targets = {eventHeader};
                    eventLogger.zzb(operation, key, targets);
                }
            }
            return new ConsentInfoUpdate(consentCode, privacyStatus, form);
        } catch (Throwable thrown) {
            // Every throwable, including the checked zzg, leaves unchanged through sneakyThrow
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
