/*
 * Static lookup from positions in vz0.d.values() to case numbers: slots 3, 4, 2, 5 and 6 hold 1 to
 * 5, and every other slot stays 0.
 */
package unnamed;

import ads_mobile_sdk.vz0;

public abstract class AdFormatSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$vz0$d = new int[vz0.d.values().length];

    static {
        // A NoSuchFieldError in one assignment is caught, so the remaining slots still get filled.
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[6] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
