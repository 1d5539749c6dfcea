/*
 * Concrete ad requester that adds nothing of its own and passes its five constructor arguments
 * unchanged to the ads_mobile_sdk.hr superclass.
 */
package unnamed;

import android.content.Context;

public final class BaseAdRequester extends ads_mobile_sdk.hr {
  public BaseAdRequester(
      Context context,
      ads_mobile_sdk.jw0 adLoadCallback,
      ads_mobile_sdk.xb0 adsLoader,
      ads_mobile_sdk.cb3 sessionManager,
      ads_mobile_sdk.mm adCacheListener) {
    super(context, adLoadCallback, adsLoader, sessionManager, adCacheListener);
  }
}
