/*
 * Declares an interface constant holding a shared ads_mobile_sdk default instance.
 */
package unnamed;

public interface Config {
  ads_mobile_sdk.zz0 DEFAULT = ads_mobile_sdk.zz0.a;
}
