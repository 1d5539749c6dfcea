/*
 * Holds a table with one slot per vz0$d value that turns an ordinal into a switch case label.
 * Slots the static block leaves unset stay 0, which matches no case.
 */
package unnamed;

import ads_mobile_sdk.vz0$d;

// Maps ordinals of vz0$d to the case labels of a switch over it.
public abstract class SwitchMapHolder {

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
