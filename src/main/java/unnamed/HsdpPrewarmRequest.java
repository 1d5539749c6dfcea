/*
 * Holds one prewarm request as an immutable value: a target package name, a referrer, a map of
 * extra query parameters and an optional window token. equals, hashCode and toString all cover the
 * same four fields. Only windowToken may be null. The other three are dereferenced directly, so a
 * null there makes equals, hashCode or toString throw NullPointerException.
 */
package unnamed;

import android.os.IBinder;

import java.util.Map;

public final class HsdpPrewarmRequest {
    public final String targetAppPackageName;
    public final String referrer;
    public final Map extraQueryParams;
    public final IBinder windowToken;
    public HsdpPrewarmRequest(final String packageName, final String referrer, final Map queryParams, final IBinder windowToken) {
        targetAppPackageName = packageName;
        this.referrer = referrer;
        extraQueryParams = queryParams;
        this.windowToken = windowToken;
    }
    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof HsdpPrewarmRequest) {
            final HsdpPrewarmRequest hsdpPrewarmRequest = (HsdpPrewarmRequest)object;
            // The three non-null fields are compared first. The window token is checked last, and
            // two null tokens count as equal.
            if (targetAppPackageName.equals(hsdpPrewarmRequest.targetAppPackageName) && referrer.equals(hsdpPrewarmRequest.referrer) && extraQueryParams.equals(hsdpPrewarmRequest.extraQueryParams)) {
                final IBinder windowToken = hsdpPrewarmRequest.windowToken;
                final IBinder windowToken2 = this.windowToken;
                if (windowToken2 == null) {
                    return windowToken == null;
                }
                return windowToken2.equals(windowToken);
            }
        }
        return false;
    }
    @Override
    public final int hashCode() {
        // Each field is XORed in, then multiplied by 1000003. 0xF4243 is 1000003, so the first
        // step is the same mix seeded with 1. A null token adds 0, which matches equals treating
        // two null tokens as equal.
        final int hashCode = ((targetAppPackageName.hashCode() ^ 0xF4243) * 1000003 ^ referrer.hashCode()) * 1000003;
        final IBinder windowToken = this.windowToken;
        int hashCode2;
        if (windowToken == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = windowToken.hashCode();
        }
        return (hashCode ^ extraQueryParams.hashCode()) * 1000003 ^ hashCode2;
    }
    @Override
    public final String toString() {
        final String string = extraQueryParams.toString();
        // String.valueOf prints a null token as "null" instead of throwing.
        final String string2 = String.valueOf(windowToken);
        final StringBuilder sb = new StringBuilder();
        sb.append("HsdpPrewarmRequest{targetAppPackageName=");
        sb.append(targetAppPackageName);
        sb.append(", referrer=");
        sb.append(referrer).append(", extraQueryParams=").append(string).append(", windowToken=");
        return sb.append(string2).append("}").toString();
    }
}
