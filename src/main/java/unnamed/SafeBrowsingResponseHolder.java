/*
 * Holds a platform SafeBrowsingResponse and a support-library boundary counterpart in mutable
 * fields, with no logic.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

public final class SafeBrowsingResponseHolder extends SafeBrowsingResponseBase {
    
    public SafeBrowsingResponse frameworkResponse;
    
    public SafeBrowsingResponseBoundaryInterface supportResponse;
    
}
