/*
 * Two-method step contract: invoke with a continuation and a reference, then map the result.
 */
package unnamed;

public interface CoroutineStep {
    Object invokeWithContext(CoroutineContinuation continuation,
                             Object nativeRef);
    Object mapResult(Object onResult);
}
