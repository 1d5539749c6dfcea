/*
 * Callback invoked when a consent information update succeeds.
 */
package unnamed;

public interface ConsentInfoListener {
    void onConsentInfoUpdateSuccess();
}
