/*
 * run and the four range callbacks all branch on kind in the same way. For kind 0, the range
 * callbacks go through run. Every other kind calls refreshTabs directly in each method.
 */
package unnamed;

/**
 * Forwards every adapter change to one target. Kind 0 expects a PageStateUpdater and any other
 * kind a TabMediator; a mismatch fails with ClassCastException.
 */
public final class DispatchRunnable5 extends AdapterObserver {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second. The kind is fixed for the observer's lifetime.
     */
    public DispatchRunnable5(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PageStateUpdater) this.target).update(true);
                return;
            default:
                ((TabMediator) this.target).refreshTabs();
                return;
        }
    }

    /**
     * Range arguments are ignored, so each change refreshes the whole target.
     */
    @Override
    public final void onItemRangeChanged(int i, int i2) {
        switch (this.kind) {
            case 0:
                // Kind 0 goes through run, so changing run's kind-0 branch changes every range
                // callback. Changing run's default branch does not affect the callbacks, because
                // they call refreshTabs directly.
                run();
                return;
            default:
                ((TabMediator) this.target).refreshTabs();
                return;
        }
    }

    /**
     * Dispatches like onItemRangeChanged; the two position arguments are unused.
     */
    @Override
    public final void onItemRangeInserted(int i, int i2) {
        switch (this.kind) {
            case 0:
                run();
                return;
            default:
                ((TabMediator) this.target).refreshTabs();
                return;
        }
    }

    /**
     * Dispatches like onItemRangeChanged; the position arguments are unused.
     */
    @Override
    public final void onItemRangeRemoved(int i, int i2) {
        switch (this.kind) {
            case 0:
                run();
                return;
            default:
                ((TabMediator) this.target).refreshTabs();
                return;
        }
    }

    /**
     * Dispatches like onItemRangeChanged; the arguments are unused.
     */
    @Override
    public final void onItemRangeMoved(int i, int i2) {
        switch (this.kind) {
            case 0:
                run();
                return;
            default:
                ((TabMediator) this.target).refreshTabs();
                return;
        }
    }
}
