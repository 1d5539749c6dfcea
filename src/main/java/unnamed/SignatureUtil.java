/*
 * Hashes the app's first signing certificate with SHA-256 and returns the result as lowercase hex.
 * It falls back to an empty string when no signature is present or when any step throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** The app's signing certificate as a SHA-256 hex string, sent with the FCM token; "" if none. */
public final class SignatureUtil {

    public static String signingHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits through %02x, so the 32-byte digest
            // yields 64 characters.
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
