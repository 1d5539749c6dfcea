package unnamed;

import android.os.Bundle;

/** SwitcherActivity's route: the kind of deep link, its target (package or data key) and the launch extras. */
public final class PingProber {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public PingProber(int kind, String target, Bundle extras) {
        this.kind = kind;
        this.primary = target;
        this.secondary = extras;
    }
}
