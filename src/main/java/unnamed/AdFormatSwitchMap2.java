/*
 * Builds, once at class load, a static lookup table that a switch can index to get a small case
 * label; entries that the static block does not set stay 0.
 */
package unnamed;

import ads_mobile_sdk.vz0$d;

/* Maps enum ordinals to switch case labels. */
public abstract class AdFormatSwitchMap2 {
    /**
     * Sized by vz0$d.values().length, so the stores below, which reach index 6, need at least
     * seven values. A NoSuchFieldError from a store is swallowed and leaves that entry at 0.
     */
    public static final int[] $SwitchMap$ads_mobile_sdk$vz0$d = new int[vz0$d.values().length];

    static {
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[6] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
