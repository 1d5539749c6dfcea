/*
 * Base class with empty int-based callbacks, so subclasses override only the events they need.
 */
package unnamed;

public abstract class IntCallbacks {
   public void onStateChanged(int state) {
   }

   public void onProgressChanged(int position, float offset, int offsetPixels) {
   }

   public void onErrorCode(int code) {
   }
}
