/*
 * Tracks a suppression flag for an action-mode listener tied to one ActionBarContextView. suppress
 * sets the flag. finishAndReset calls a view helper and then clears the flag. hideMode acts on the
 * view with the stored visibilityState only while the flag is clear.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ContextModeCallback implements ActionModeListener {
    public final ActionBarContextView contextView;
    public int visibilityState;
    public boolean suppressHide;

    public ContextModeCallback(ActionBarContextView contextView) {
        this.contextView = contextView;
        this.suppressHide = false;
    }

    @Override
    public final void suppress() {
        this.suppressHide = true;
    }

    @Override
    public final void finishAndReset() {
        ActionBarContextView.a(this.contextView);
        this.suppressHide = false;
    }

    @Override
    public final void hideMode() {
        if (suppressHide) {
            return;
        }
        ActionBarContextView contextView = this.contextView;
        contextView.f = null;
        ActionBarContextView.b(contextView, this.visibilityState);
    }
}
