package unnamed;

/**
 * Kind 0 calls the owner's callback onStart; any other value runs the owner's checks.
 */
public final class DelayedStarter implements Runnable {
    public final int kind;
    public final ServiceController owner;

    public DelayedStarter(ServiceController serviceController, int i) {
        this.kind = i;
        this.owner = serviceController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.callback.onStart();
                return;
            default:
                this.owner.runChecks();
                return;
        }
    }
}
