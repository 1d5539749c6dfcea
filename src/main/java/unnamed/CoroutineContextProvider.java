/*
 * Single-method interface for any object that can supply the coroutine context its work runs in.
 */
package unnamed;

public interface CoroutineContextProvider {
   CoroutineContext2 getCoroutineContext();
}
