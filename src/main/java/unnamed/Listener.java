/*
 * Callbacks for a sequence's start, each added or removed Placement, and its end.
 */
package unnamed;

public interface Listener {
  void onStart();

  void onItemAdded(Placement placement);

  void onItemRemoved(Placement placement);

  void onEnd();
}
