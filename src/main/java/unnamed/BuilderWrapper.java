/*
 * Public subclass of vz0$a that just hands the owner to its constructor.
 */
package unnamed;

import ads_mobile_sdk.vz0$a;

public final class BuilderWrapper extends vz0$a {
    public BuilderWrapper(ads_mobile_sdk.vz0 owner) {
        super(owner);
    }
}
