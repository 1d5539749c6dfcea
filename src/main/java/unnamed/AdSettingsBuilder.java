/*
 * Final subclass of vz0.a that passes a vz0 settings object to its constructor.
 */
package unnamed;

import ads_mobile_sdk.vz0;

public final class AdSettingsBuilder extends vz0.a {
    public AdSettingsBuilder(vz0 settings) {
        super(settings);
    }
}
