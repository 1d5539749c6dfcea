/*
 * Single-method interface that transforms a TransformSource, given a continuation.
 */
package unnamed;

public interface Transformer {
    Object transform(TransformSource source, ads_mobile_sdk.j continuation);
}
