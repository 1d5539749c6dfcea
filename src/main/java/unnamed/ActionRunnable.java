/*
 * Defers one of two static calls on com.ironsource.cb with a stored target: action 0 runs
 * cb.n(target), and any other value runs cb.f(target).
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final com.ironsource.cb target;

    public ActionRunnable(com.ironsource.cb cbVar, int i) {
        this.action = i;
        this.target = cbVar;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                com.ironsource.cb.n(this.target);
                return;
            default:
                com.ironsource.cb.f(this.target);
                return;
        }
    }
}
