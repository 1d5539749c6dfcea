/*
 * Only onStateChanged must be implemented; the entry and exit callbacks do nothing by default.
 */
package unnamed;

public interface StateListener extends StateObserver {

    default void onStateEntered(StateOwner state) {
    }

    default void onStateExited(StateOwner state) {
    }

    void onStateChanged(StateOwner state);
}
