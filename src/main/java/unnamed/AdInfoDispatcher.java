/*
 * Defers one of two static calls on a target and its ad info so they can be posted as a Runnable;
 * the type chosen at construction decides which call run makes.
 */
package unnamed;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class AdInfoDispatcher implements Runnable {
    public final int type;
    public final com.ironsource.mb target;
    public final LevelPlayAdInfo adInfo;

    public AdInfoDispatcher(com.ironsource.mb target, LevelPlayAdInfo levelPlayAdInfo, int type) {
        this.type = type;
        this.target = target;
        this.adInfo = levelPlayAdInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 goes to k; every other value falls through to g.
        switch (this.type) {
            case 0:
                com.ironsource.mb.k(this.target, this.adInfo);
                return;
            default:
                com.ironsource.mb.g(this.target, this.adInfo);
                return;
        }
    }
}
