package unnamed;

import java.util.ArrayList;

/**
 * Receives the stages of a game-list scan (AnimationState.start), on the main thread.
 */
public interface ScanCallback {
    void onScanCountKnown();

    void onScanStarted();

    void onScanProgress();

    void onScanFailed();

    void onGamesLoaded(ArrayList games);
}
