/*
 * Subclass of vz0$a that only passes the given vz0 to its parent constructor.
 */
package unnamed;

import ads_mobile_sdk.vz0$a;

public final class AdViewWrapper extends vz0$a {
    public AdViewWrapper(ads_mobile_sdk.vz0 adView) {
        super(adView);
    }
}
