package unnamed;

import ads_mobile_sdk.vz0$a;

/**
 * Adds no behaviour; the constructor only passes its argument to the superclass.
 */
public final class AdSdkWrapper extends vz0$a {
    public AdSdkWrapper(ads_mobile_sdk.vz0 sdk) {
        super(sdk);
    }
}
