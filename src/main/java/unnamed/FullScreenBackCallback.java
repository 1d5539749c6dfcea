package unnamed;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

/**
 * Back-press callback. The boolean constructor yields mode 0, so presses are swallowed. The owner
 * constructor is always enabled and forwards them.
 */
public final class FullScreenBackCallback extends BackPressHandler {
    // 0: ignores back presses, 1: forwards them to FullScreenWebViewDisplay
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
            default:
                FullScreenWebViewDisplay.g(this);
                return;
        }
    }

    public FullScreenBackCallback(CallbackOwner owner) {
        super(true);
        this.mode = 1;
    }
}
