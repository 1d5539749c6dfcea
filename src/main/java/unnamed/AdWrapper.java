/*
 * Declares a wrapped ad's operations: loading and showing through callbacks, reaching its adapter,
 * listeners and response info, and destroying it.
 */
package unnamed;

public interface AdWrapper {
  Object loadAd(ads_mobile_sdk.yw2 adLoaderCallback);

  ads_mobile_sdk.ks3 getAdAdapter();

  ads_mobile_sdk.i2 getAdListener();

  AdEventCallback getAdEventCallback();

  AdResponseInfo getResponseInfo();

  void onResponseInfo(AdResponseInfo responseInfo);

  void destroy();

  void showAd(ads_mobile_sdk.yw2 adResultCallback);
}
