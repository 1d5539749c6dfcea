package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back-press callback. The boolean constructor yields mode 0, so presses are swallowed.
 */
public final class FullScreenBackCallback extends OnBackPressedCallback {
    // 0: ignores back presses
    public final int mode;

    public FullScreenBackCallback(boolean enabled) {
        super(enabled);
        this.mode = 0;
    }

    private final void doNothing() {
    }

    @Override
    public final void handleOnBackPressed() {
        switch (mode) {
            case 0:
                return;
        }
    }
}
