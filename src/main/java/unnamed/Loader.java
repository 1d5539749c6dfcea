/*
 * Produces a value through a continuation-passing load call that may throw b01.
 */
package unnamed;

public interface Loader {
    Object load(Continuation2 continuation) throws ads_mobile_sdk.b01;
}
