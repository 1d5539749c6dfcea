/*
 * Keeps pending timeouts in a singly linked chain headed by a shared sentinel node and ordered by
 * time left, with every read and write of the chain made under one static lock. Scheduling
 * computes the firing time and inserts the node. On first use it also creates the sentinel and
 * starts a daemon Watchdog thread. Cancelling unlinks the node again, and the condition is
 * signalled whenever a new node becomes first in line.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class AsyncTimeout extends TimeoutBase {
    /**
     * Both constants describe the same 60-second span, once in milliseconds and once in
     * nanoseconds.
     */
    public static final long IDLE_TIMEOUT_MILLIS;
    public static final long IDLE_TIMEOUT_NANOS;
    public static AsyncTimeout head;
    public boolean inQueue;
    public AsyncTimeout next;
    public long timeoutAt;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();

    static {
        IDLE_TIMEOUT_MILLIS = 60000L;
        IDLE_TIMEOUT_NANOS = 60000000000L;
    }

    // Returns true when this timeout was no longer queued, i.e. it has already fired.
    public final boolean cancelScheduled() {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            // A node that was never queued, or was already cancelled, reports false without
            // touching the chain.
            if (!this.inQueue) {
                return false;
            }
            // The flag is cleared before the walk, so a repeated call returns false at once.
            this.inQueue = false;
            AsyncTimeout following;
            // The walk starts at the sentinel and unlinks this node from its predecessor; true
            // comes back only when the flag said queued but the node is no longer in the chain.
            for (AsyncTimeout node = head; node != null; node = following) {
                following = node.next;
                if (following == this) {
                    node.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            return true;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void timedOut() {
    }

    public final void scheduleTimeout() {
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline there is nothing to schedule, so the node is never
        // queued.
        if (timeoutNanos == 0 && !hasDeadline) {
            return;
        }
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (!this.inQueue) {
                this.inQueue = true;
                if (head == null) {
                    head = new AsyncTimeout();
                    Thread thread = new Watchdog("Okio Watchdog");
                    thread.setDaemon(true);
                    thread.start();
                }
                long nanoTime = System.nanoTime();
                // Firing time: timeout only gives now plus timeout, deadline only gives the
                // deadline itself, and both give now plus the smaller of the two; e.g. a 5 s
                // timeout with a deadline 3 s away fires 3 s from now.
                if (timeoutNanos == 0 || !hasDeadline) {
                    if (timeoutNanos != 0) {
                        this.timeoutAt = timeoutNanos + nanoTime;
                    } else if (hasDeadline) {
                        this.timeoutAt = deadlineNanoTime();
                    } else {
                        throw new AssertionError();
                    }
                } else {
                    this.timeoutAt = Math.min(timeoutNanos, deadlineNanoTime() - nanoTime) + nanoTime;
                }
                long remaining = this.timeoutAt - nanoTime;
                AsyncTimeout previous = head;
                AsyncTimeout following;
                // Keep the queue sorted by remaining time.
                while (true) {
                    following = previous.next;
                    // The scan stops before the first node with strictly more time left, so nodes
                    // with equal times keep their scheduling order.
                    if (following == null || remaining < following.timeoutAt - nanoTime) {
                        break;
                    }
                    previous = following;
                }
                this.next = following;
                previous.next = this;
                // Only a node placed straight after the sentinel changes the earliest firing time,
                // so only then are waiters on the condition woken.
                if (previous == head) {
                    condition.signal();
                }
            } else {
                // Scheduling a node that is already queued is rejected here.
                throw new IllegalStateException("Unbalanced enter/exit");
            }
        } finally {
            reentrantLock.unlock();
        }
    }
}
