/*
 * Runnable wrapper around an InterruptibleWork whose run does nothing. It lets a caller set the
 * exclusive owner thread and reports the wrapped work's string form.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {

        public final InterruptibleWork sync;

        public OwnedRunnable(InterruptibleWork sync) {
            this.sync = sync;
        }

        @Override
        public final void run() { }

        public final void assignOwner(Thread w) {
            setExclusiveOwnerThread(w);
        }

        @Override
        public final String toString() {
            return sync.toString();
        }
    }
