/*
 * Callback interface that receives the ConsentFormError when a consent form fails to load.
 */
package unnamed;

public interface ConsentFormLoadListener {
    void onConsentFormLoadFailure(ConsentFormError error);
}
