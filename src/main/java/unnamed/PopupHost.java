/*
 * Popup contract for dismissal, visibility checks, refresh and access to its TouchScrollView
 * presenter.
 */
package unnamed;

public interface PopupHost {
    void dismiss();

    TouchScrollView getPresenter();

    boolean isShowing();

    void refresh();
}
