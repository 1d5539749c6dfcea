/*
 * Receives the result of an ad load: either the loaded ad object or an AdLoadError.
 */
package unnamed;

public interface AdLoadListener {
    void onAdLoaded(Object ad);
    void onAdFailedToLoad(AdLoadError error);
}
